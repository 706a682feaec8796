/*
 * Drives the app's post, comment, like, topic, live-preview and image screens through Robolectric.
 * Each test seeds data through the backend API classes, opens a screen, and follows the intent
 * that screen starts into the next one, checking what is shown or started. State shared across a
 * test sits in the Backend singleton and the session that AppSession logs in. A helper layer finds
 * visible views by exact text and climbs from them to list rows. It then idles the main looper in
 * short steps until a check passes or Screen.PATIENCE runs out. Some tests swap a backend route
 * for a handler blocked on a latch, act on the screen while that request is outstanding, and then
 * release it.
 */
package com.cyrelor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrelor.android.AppSession;
import com.cyrelor.android.R;
import com.cyrelor.android.Screen;
import com.cyrelor.android.photo.ChoosePictureActivity;

import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;



import backend.Backend;
import unnamed.BlogApi;
import unnamed.DynamicApi;
import unnamed.LivePreviewApi;

/** The post jobs, each from the screen that the app opens, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class FeedJobsTest {

    @Rule
    public final TestRule fresh = AppSession.fresh();

    /**
     * Id of the account that signIn logs in; tests that switch accounts take their ids from their
     * own logins instead.
     */
    private String uid;

    @Before
    public void signIn() {
        // The reset comes before the login, so the login this test runs as is made against the
        // reset backend.
        Backend.get().reset();
        uid = AppSession.login("13900000009", "secret").getUser().getUid();
    }

    /**
     * Sends a text-only blog with two empty strings and an empty file list, then blocks on the
     * observable's first value; callers use the result as the blog id, as viewAPost does when
     * comparing it with the blogId extra.
     */
    static String post(String uid, String text) {
        return BlogApi.sendBlog(uid, text, "", "", new ArrayList<File>()).toBlocking().first();
    }

    /** Opens the app's main screen and taps the hot feed's row that shows this text. */
    static Intent openFromHotFeed(String text) {
        // setup() runs the activity through create, start and resume, so the feed has begun
        // loading when waitForText starts polling for the row.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        assertTrue(waitForText(main, text));
        clickRow(row(main, text));
        // Returns the intent the row tap asked to start, without starting it; callers hand it to
        // open to build that screen themselves.
        return shadowOf(main).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails with both class names shown when the tap started a different screen than the test
        // expects, before any activity is built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void viewAPost() {
        String blogId = post(uid, "第一条动态");
        // The comment is stored before the detail opens, so it arrives with the detail's first
        // load.
        DynamicApi.commentBlog(uid, blogId, "沙发", "0").toBlocking().first();
        Intent intent = openFromHotFeed("第一条动态");
        assertEquals(blogId, intent.getStringExtra("blogId"));
        DynamicDetailActivity detail = open(DynamicDetailActivity.class, intent);
        assertTrue(waitForText(detail, "沙发"));
    }

    @Test
    public void readALongArticle() throws IOException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        assertTrue(waitForText(main, "新赛季上分指南"));
        View row = row(main, "新赛季上分指南");
        // The tap goes to the row's long-image area, not the row itself; tapping the row of the
        // same post opens ArticleDynamicDetailActivity instead, as viewAnArticleTypePost shows.
        row.findViewById(R.id.long_img_layout).performClick();
        ArticleDetailActivity article = open(ArticleDetailActivity.class, shadowOf(main).getNextStartedActivity());
        assertTrue(waitForText(article, "编辑部"));
        // the body is the article's page, served by the backend
        android.webkit.WebView body = (android.webkit.WebView) article.findViewById(R.id.webView);
        assertEquals(View.VISIBLE, body.getVisibility());
        // Robolectric's WebView renders nothing, so the test takes the last URL it was given and
        // fetches that page itself; the "\\A" delimiter makes next() return the whole stream as
        // one token.
        java.util.Scanner page = new java.util.Scanner(new java.net.URL(shadowOf(body).getLastLoadedUrl()).openStream(), "UTF-8");
        assertTrue(page.useDelimiter("\\A").next().contains("逆风局多沟通"));
    }

    @Test
    public void anArticleStillLoadingIgnoresALike() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        assertTrue(waitForText(main, "新赛季上分指南"));
        row(main, "新赛季上分指南").findViewById(R.id.long_img_layout).performClick();
        CountDownLatch held = new CountDownLatch(1);
        Backend backend = Backend.get();
        // Wraps the route's current handler rather than replacing its answer, so the article still
        // arrives unchanged once the latch opens; it is installed before open builds the activity,
        // so the article's request blocks.
        backend.on("/v1/blog/longblog", heldUntil(held, backend.handler("/v1/blog/longblog")));
        ArticleDetailActivity article = open(ArticleDetailActivity.class, shadowOf(main).getNextStartedActivity());
        // The like is tapped while the article request is held.
        article.findViewById(R.id.layout_zan).performClick();
        letGo(held);
        assertTrue(waitForText(article, "编辑部"));
        // The label still reads "赞" after the article has loaded, so the early tap changed
        // nothing.
        assertEquals("赞", ((TextView) article.findViewById(R.id.text_zan)).getText().toString());
    }

    @Test
    public void viewAnArticleTypePost() {
        ArticleDynamicDetailActivity detail = open(ArticleDynamicDetailActivity.class, openFromHotFeed("新赛季上分指南"));
        assertTrue(waitForText(detail, "新赛季上分指南"));
    }

    @Test
    public void viewALivePreviewPost() {
        // Seconds, one hour ahead: a clock of 5,000,000 ms gives 5000 + 3600 = 8600.
        long start = System.currentTimeMillis() / 1000 + 3600;
        LivePreviewApi.publishLive("今晚八点开播", start, 3, "https://live3.example/room/8").toBlocking().first();
        LivePreViewDetailActivity detail = open(LivePreViewDetailActivity.class, openFromHotFeed("今晚八点开播"));
        assertTrue(waitForText(detail, "今晚八点开播"));
        detail.findViewById(R.id.live_layout).performClick();
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(H5ContainerActivity.class.getName(), web.getComponent().getClassName());
        // The url extra carries the address given to publishLive, unchanged.
        assertEquals("https://live3.example/room/8", web.getStringExtra("url"));
    }

    @Test
    public void writeAComment() {
        post(uid, "求组队");
        DynamicDetailActivity detail = open(DynamicDetailActivity.class, openFromHotFeed("求组队"));
        assertTrue(waitForText(detail, "求组队"));
        detail.findViewById(R.id.layout_comment).performClick();
        SendCommentActivity send = open(SendCommentActivity.class, shadowOf(detail).getNextStartedActivity());
        ((EditText) send.findViewById(R.id.edit_comment_rl)).setText("我来");
        send.findViewById(R.id.tv_send_comment).performClick();
        assertTrue(waitFor(send, "评论成功"));
        // The comment screen is finishing by the time its success toast has shown.
        assertTrue(send.isFinishing());
        // Builds a second detail screen from the first one's intent, so the new comment must come
        // from a fresh load.
        assertTrue(waitForText(open(DynamicDetailActivity.class, detail.getIntent()), "我来"));
    }

    @Test
    public void likeAPostFromTheFeed() {
        String blogId = post(uid, "点个赞吧");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        assertTrue(waitForText(main, "点个赞吧"));
        row(main, "点个赞吧").findViewById(R.id.hot_item_zan).performClick();
        // Runs the work the tap posted before the detail screen is built and loads the post.
        shadowOf(Looper.getMainLooper()).idle();
        DynamicDetailActivity detail = open(DynamicDetailActivity.class,
                new Intent().putExtra("blogId", blogId).putExtra("type", "HotFragment").setClass(main, DynamicDetailActivity.class));
        assertTrue(waitFor(detail, new Check() {
            public boolean done(Activity a) {
                return "已赞".equals(((TextView) a.findViewById(R.id.text_zan)).getText().toString());
            }
        }));
    }

    @Test
    public void shareAPostAnswersCancelled() {
        post(uid, "分享给朋友");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        assertTrue(waitForText(main, "分享给朋友"));
        row(main, "分享给朋友").findViewById(R.id.hot_item_zhuanfa).performClick();
        // Lets the share popup appear before the test reads it from the application shadow.
        shadowOf(Looper.getMainLooper()).idle();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.share_weixin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the share target is tapped, no toast has been shown at all.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportAPostBlocksItsAuthor() {
        // A second account writes the post and a third views it, so the viewer is not its author.
        String other = AppSession.login("13900000008", "secret").getUser().getUid();
        String blogId = post(other, "广告刷屏");
        AppSession.login("13900000007", "secret");
        DynamicDetailActivity detail = open(DynamicDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class).putExtra("blogId", blogId).putExtra("type", "HotFragment"));
        assertTrue(waitForText(detail, "广告刷屏"));
        // The detail's menu item opens a popup; clickInPopup taps "拉黑" there and then "确定" in the
        // confirmation.
        shadowOf(detail).clickMenuItem(R.id.dynamic_detail_icon);
        clickInPopup("拉黑");
        clickInPopup("确定");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        assertTrue(waitForText(main, "为你推荐了1条新动态"));
        // findText skips views that are not visible, so this checks that no visible view on the
        // rebuilt feed shows the post.
        assertEquals(null, findText(main.getWindow().getDecorView(), "广告刷屏"));
    }

    @Test
    public void topicDetailListsItsPostsAndOpensPublishing() {
        post(uid, "#五排# 来人");
        post(uid, "#单排# 一个人");
        post(uid, "#双排# 两个人");
        // Twelve more posts for i = 2..13, making 13 "#五排#" posts, with "#五排# 来人" the oldest.
        for (int i = 2; i <= 13; i++) {
            post(uid, "#五排# 第" + i + "条");
        }
        TopicDetailActivity detail = open(TopicDetailActivity.class, topicFromFeedTab("#五排#"));
        // the oldest of the 13 posts ends the list
        final AbsListView list = (AbsListView) detail.findViewById(R.id.lv_topicdetail);
        assertTrue(waitFor(detail, new Check() {
            public boolean done(Activity a) {
                // Each poll scrolls to the current last item, so the list keeps loading further
                // pages until the first post written appears.
                list.setSelection(list.getCount() - 1);
                return findText(a.getWindow().getDecorView(), "#五排# 来人") != null;
            }
        }));
        detail.findViewById(R.id.enter).performClick();
        Intent send = shadowOf(detail).getNextStartedActivity();
        assertEquals(SendDynamicActivity.class.getName(), send.getComponent().getClassName());
        // The topic extra holds the name without its "#" marks.
        assertEquals("五排", send.getStringExtra("topic"));
    }

    /** The feed tab's topic page, then the hot topic of this name. */
    static Intent topicFromFeedTab(String topic) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // Switches the main screen to its topic page; the hot topic is then the first visible view
        // showing this exact text.
        main.findViewById(R.id.home_topic_ll).performClick();
        assertTrue(waitForText(main, topic));
        findText(main.getWindow().getDecorView(), topic).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void hotTopicListOpensATopic() {
        post(uid, "#单排# 一个人");
        post(uid, "#双排# 两个人");
        post(uid, "#五排# 五个人");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        main.findViewById(R.id.home_topic_ll).performClick();
        assertTrue(waitForText(main, "#单排#"));
        // Opens the full topic list, whose rows are tapped through clickRow like a feed row.
        main.findViewById(R.id.topic_more).performClick();
        TopicListActivity list = open(TopicListActivity.class, shadowOf(main).getNextStartedActivity());
        assertTrue(waitForText(list, "#单排#"));
        clickRow(row(list, "#双排#"));
        Intent topic = shadowOf(list).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        // As with publishing, the topicname extra drops the "#" marks.
        assertEquals("双排", topic.getStringExtra("topicname"));
    }

    @Test
    public void pickOrSearchATopic() {
        post(uid, "#王者# 开黑");
        post(uid, "#吃鸡# 落地");
        post(uid, "#五排# 来人");
        SendDynamicActivity send = open(SendDynamicActivity.class, new Intent(RuntimeEnvironment.getApplication(), SendDynamicActivity.class).putExtra("state", 0));
        send.findViewById(R.id.send_dynamic_topic).performClick();
        AddSearchTopicActivity search = open(AddSearchTopicActivity.class, shadowOf(send).getNextStartedActivity());
        assertTrue(waitForText(search, "#吃鸡#"));
        // Picking a topic finishes the search screen and hands the topic back to the send screen.
        clickRow(row(search, "#吃鸡#"));
        assertTrue(search.isFinishing());
        send.findViewById(R.id.send_dynamic_topic).performClick();
        search = open(AddSearchTopicActivity.class, shadowOf(send).getNextStartedActivity());
        assertTrue(waitForText(search, "#吃鸡#"));
        ((EditText) search.findViewById(R.id.edit_topic)).setText("王");
        assertTrue(waitForText(search, "新话题"));
        assertTrue(waitForText(search, "#王者#"));
        assertEquals(null, findText(search.getWindow().getDecorView(), "#吃鸡#"));
        clickRow(row(search, "#王者#"));
        EditText text = (EditText) send.findViewById(R.id.send_dynamic_et);
        // Picked topics are appended to the text in the order picked, with no separator between
        // them.
        assertEquals("#吃鸡##王者#", text.getText().toString());
        text.append(" 落地成盒");
        shadowOf(send).clickMenuItem(R.id.action_send);
        assertTrue(waitFor(send, "发送成功"));
        // The sent post appears on "#吃鸡#"'s topic page with its full text, including the second
        // topic and the appended words.
        assertTrue(waitForText(open(TopicDetailActivity.class, topicFromFeedTab("#吃鸡#")), "#吃鸡##王者# 落地成盒"));
    }

    /** The device's image store, holding the one photo that the test took. */
    public static class MediaRows extends ContentProvider {
        /**
         * Set by the test before the provider is registered; it is returned as the single row of
         * every query.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            rows.addRow(new Object[]{path});
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void publishAPostWithAPhoto() throws IOException {
        post(uid, "#晒图# 先占个位");
        post(uid, "#单排# 一个人");
        post(uid, "#双排# 两个人");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        FileOutputStream out = new FileOutputStream(photo);
        // Writes a real 40x30 PNG, so the file that path names exists when the picker reads it.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        MediaRows.path = photo.getAbsolutePath();
        // Registered under the media store's authority, so the picker's image queries reach
        // MediaRows instead of the device store.
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);

        TopicDetailActivity topic = open(TopicDetailActivity.class, topicFromFeedTab("#晒图#"));
        topic.findViewById(R.id.enter).performClick();
        SendDynamicActivity send = open(SendDynamicActivity.class, shadowOf(topic).getNextStartedActivity());
        ((EditText) send.findViewById(R.id.send_dynamic_et)).append(" 新皮肤");
        send.findViewById(R.id.send_add_img).performClick();
        ChoosePictureActivity choose = open(ChoosePictureActivity.class, shadowOf(send).getNextStartedActivity());
        // Runs the picker's pending work so its grid has children before one is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) choose.findViewById(R.id.id_gridView)).getChildAt(1).findViewById(R.id.id_item_image).performClick();
        // The counter shows one photo chosen out of a limit of nine.
        assertEquals("完成(1/9)", ((TextView) choose.findViewById(R.id.id_next)).getText().toString());
        choose.findViewById(R.id.id_next).performClick();
        // The send screen's selected paths hold just the photo's path.
        assertEquals(Arrays.asList(photo.getAbsolutePath()), send.getSelectedPaths());
        shadowOf(send).clickMenuItem(R.id.action_send);
        assertTrue(waitFor(send, "发送成功"));
        // Rebuilds the topic page from its first intent so the new post comes from a fresh load.
        TopicDetailActivity again = open(TopicDetailActivity.class, topic.getIntent());
        assertTrue(waitForText(again, "#晒图# 新皮肤"));
    }

    @Test
    public void publishALivePreview() {
        SendLivePreviewActivity send = Robolectric.buildActivity(SendLivePreviewActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) send.findViewById(R.id.send_live_et)).setText("周末直播上分");
        send.findViewById(R.id.send_live_time).performClick();
        // Confirms the time dialog with whatever time it presets.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        send.findViewById(R.id.send_live_url).performClick();
        Dialog url = ShadowDialog.getLatestDialog();
        ((EditText) url.findViewById(R.id.et_mark)).setText("https://live1.example/room/6");
        url.findViewById(R.id.ok).performClick();
        shadowOf(send).clickMenuItem(R.id.action_commit);
        // The screen is finishing right after commit, before the success toast is awaited.
        assertTrue(send.isFinishing());
        assertTrue(waitFor(send, "发送成功"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        assertTrue(waitForText(main, "周末直播上分"));
    }

    @Test
    public void myPostsLikesAndComments() {
        String other = AppSession.login("13900000008", "secret").getUser().getUid();
        String otherBlog = post(other, "别人的动态");
        String me = AppSession.login("13900000007", "secret").getUser().getUid();
        post(me, "我的第一条");
        post(me, "删掉这条");
        // The like and the comment are made by the current account on the other account's post, so
        // they show under "my" tabs.
        DynamicApi.praiseBlog(me, otherBlog, "1").toBlocking().first();
        DynamicApi.commentBlog(me, otherBlog, "自己评论", "0").toBlocking().first();
        MyDynamicActivity mine = Robolectric.buildActivity(MyDynamicActivity.class).setup().get();
        assertTrue(waitForText(mine, "我的第一条"));
        // The row's menu opens a dialog whose delete_confirm button deletes the post.
        row(mine, "删掉这条").findViewById(R.id.hot_item_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_confirm).performClick();
        assertTrue(waitFor(mine, "删除成功!"));
        assertEquals(null, findText(mine.getWindow().getDecorView(), "删掉这条"));
        // The likes tab lists posts this account liked, and the comments tab below lists its
        // comments.
        mine.findViewById(R.id.tv_my_zan).performClick();
        assertTrue(waitForText(mine, "别人的动态"));
        mine.findViewById(R.id.tv_my_comment).performClick();
        assertTrue(waitForText(mine, "自己评论"));
    }

    @Test
    public void viewImagesFullScreen() {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList("http://img.example/1.jpg", "http://img.example/2.jpg"));
        HDImagePagerActivity pager = Robolectric.buildActivity(HDImagePagerActivity.class,
                new Intent().putStringArrayListExtra("imgUrls", urls).putExtra("current", 1)).setup().get();
        android.support.v4.view.ViewPager view = (android.support.v4.view.ViewPager) pager.findViewById(R.id.hd_viewpager);
        assertEquals(2, view.getAdapter().getCount());
        assertEquals(1, view.getCurrentItem());
    }

    @Test
    public void impressionTagsAreAddedAndLiked() {
        // a big god's user page, tab 好友印象 ("1": 给ta贴标签)
        Intent user = new Intent().putExtra("otheruserid", "90001");
        UserCenterActivity page = Robolectric.buildActivity(UserCenterActivity.class, user).setup().get();
        assertTrue(waitForText(page, "给ta贴标签"));
        ((View) findText(page.getWindow().getDecorView(), "给ta贴标签").getParent()).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        // Pressing OK with the field empty shows a toast, and the same dialog is used again below.
        add.findViewById(R.id.ok).performClick();
        assertEquals("请输入添加的标签", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_mark)).setText("大腿");
        add.findViewById(R.id.ok).performClick();
        assertTrue(waitForText(page, "大腿"));
        ((View) findText(page.getWindow().getDecorView(), "大腿").getParent()).performClick();
        assertTrue(waitFor(page, liked(R.id.flow_user_mark)));
        // the stored tag and its like, on the user page opened anew and on the big god's page
        assertTrue(waitFor(Robolectric.buildActivity(UserCenterActivity.class, user).setup().get(), liked(R.id.flow_user_mark)));
        // The same user, reached through the "uid" extra of another screen, shows the stored tag
        // and like in its marks flow.
        YuezhanDetailActivity god = Robolectric.buildActivity(YuezhanDetailActivity.class, new Intent().putExtra("uid", "90001")).setup().get();
        assertTrue(waitFor(god, liked(R.id.marks_flow)));
    }

    /** The tag flow shows 大腿 with one like. */
    private static Check liked(final int flow) {
        // Both texts are searched anywhere inside the flow's visible subtree, so any visible "1"
        // there satisfies the second part.
        return new Check() {
            public boolean done(Activity a) {
                View marks = a.findViewById(flow);
                return findText(marks, "大腿") != null && findText(marks, "1") != null;
            }
        };
    }

    @Test
    public void commentRules() {
        String blogId = post(uid, "规则");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendCommentActivity.class)
                .putExtra(SendCommentActivity.BLOG_ID_KEY, blogId).putExtra(SendCommentActivity.TYPE_KEY, "HotFragment");
        SendCommentActivity send = Robolectric.buildActivity(SendCommentActivity.class, intent).setup().get();
        // With the field empty, the toast shows straight after the click, without any wait.
        send.findViewById(R.id.tv_send_comment).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        // The blog is deleted behind the open screen, so the next send is refused by the backend.
        DynamicApi.deleteBlog(blogId).toBlocking().first();
        ((EditText) send.findViewById(R.id.edit_comment_rl)).setText("晚了");
        send.findViewById(R.id.tv_send_comment).performClick();
        assertTrue(waitFor(send, "动态已删除"));
        // A refused comment leaves the screen open.
        assertTrue(!send.isFinishing());
    }

    @Test
    public void livePreviewRules() {
        SendLivePreviewActivity send = Robolectric.buildActivity(SendLivePreviewActivity.class).setup().get();
        // The checks run in order: content first, then start time, then address; each toast
        // appears only once the earlier fields are filled.
        shadowOf(send).clickMenuItem(R.id.action_commit);
        assertEquals("请填写发布内容", ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.send_live_et)).setText("开播");
        shadowOf(send).clickMenuItem(R.id.action_commit);
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
        send.findViewById(R.id.send_live_time).performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        send.findViewById(R.id.send_live_url).performClick();
        Dialog url = ShadowDialog.getLatestDialog();
        ((EditText) url.findViewById(R.id.et_mark)).setText("");
        url.findViewById(R.id.ok).performClick();
        shadowOf(send).clickMenuItem(R.id.action_commit);
        assertEquals("请输入直播地址", ShadowToast.getTextOfLatestToast());
        assertTrue(!send.isFinishing());
    }

    @Test
    public void anEmptyPostIsNotSent() {
        SendDynamicActivity send = Robolectric.buildActivity(SendDynamicActivity.class).setup().get();
        shadowOf(send).clickMenuItem(R.id.action_send);
        assertEquals("请填写发布内容", ShadowToast.getTextOfLatestToast());
        assertTrue(!send.isFinishing());
    }

    static void clickInPopup(String text) {
        // Idles first so the popup the last tap asked for exists, and idles again after the tap so
        // its handler runs.
        shadowOf(Looper.getMainLooper()).idle();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View item = findText(popup, text);
        // The failure message is the text that was looked for.
        assertNotNull(text, item);
        item.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A condition that waitFor polls against the activity after each step of the main looper.
     */
    interface Check {
        boolean done(Activity activity);
    }

    /** Idles the main looper until a shown view reads the text, for at most Screen.PATIENCE. */
    public static boolean waitForText(Activity activity, final String text) {
        return waitFor(activity, new Check() {
            public boolean done(Activity a) {
                return findText(a.getWindow().getDecorView(), text) != null;
            }
        });
    }

    /** Idles the main looper until this toast shows. */
    public static boolean waitFor(Activity activity, final String toast) {
        return waitFor(activity, new Check() {
            public boolean done(Activity a) {
                return toast.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    static boolean waitFor(Activity activity, Check check) {
        // The deadline is wall-clock time, because the backend answers on other threads in real
        // time.
        long deadline = System.currentTimeMillis() + Screen.PATIENCE;
        while (System.currentTimeMillis() < deadline) {
            // the clock moves too, so pager scrolls and short timers end
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            // The check runs after idling, so even the first check sees work already posted.
            if (check.done(activity)) {
                return true;
            }
            try {
                // A real pause that gives background requests time to finish between looper steps.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure, without the dump.
                return false;
            }
        }
        // On timeout, the view tree is printed so the failing screen can be read from the test
        // output.
        dump(activity.getWindow().getDecorView(), "");
        return false;
    }

    static void dump(View view, String indent) {
        // Prints class, resource entry name for ids above 0x7f000000 (blank otherwise),
        // visibility, size and, for text views, the text; children follow, indented two more
        // spaces per level.
        System.out.println(indent + view.getClass().getSimpleName() + " " + (view.getId() > 0x7f000000 ? view.getResources().getResourceEntryName(view.getId()) : "") + " vis=" + view.getVisibility() + " " + view.getWidth() + "x" + view.getHeight() + (view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : ""));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    /** Taps a list row as a user would: the list's item click, else the row's own. */
    static void clickRow(View row) {
        // The row's parent must be an AbsListView, as row() guarantees.
        AbsListView list = (AbsListView) row.getParent();
        int position = list.getPositionForView(row);
        // performItemClick returns false when the list has no item click listener; the row's own
        // click handler is then tried.
        if (!list.performItemClick(row, position, list.getItemIdAtPosition(position))) {
            row.performClick();
        }
    }

    /** The list row that shows this text. */
    public static View row(Activity activity, String text) {
        // The text must be found and some ancestor must sit directly in an AbsListView, or this
        // climb fails.
        View view = findText(activity.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof AbsListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The shown view whose text is this, or null. */
    public static View findText(View view, String text) {
        // Skipping a view that is not visible also skips its whole subtree, so text inside a
        // hidden container is never matched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches the full text exactly, not a part of it; the search is depth-first, and the
        // first match in child order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** More than a page of comments: scrolling to the end appends the older ones, once each. */
    @Test
    public void commentsPageOnPastTheFirstThirty() {
        String blogId = post(uid, "高楼");
        // 31 comments by API plus one from the screen makes 32 in all.
        for (int i = 1; i <= 31; i++) {
            DynamicApi.commentBlog(uid, blogId, "第" + i + "楼", "0").toBlocking().first();
        }
        DynamicDetailActivity detail = open(DynamicDetailActivity.class, openFromHotFeed("高楼"));
        assertTrue(waitForText(detail, "高楼"));
        detail.findViewById(R.id.layout_comment).performClick();
        SendCommentActivity send = open(SendCommentActivity.class, shadowOf(detail).getNextStartedActivity());
        ((EditText) send.findViewById(R.id.edit_comment_rl)).setText("第32楼");
        send.findViewById(R.id.tv_send_comment).performClick();
        // Reads the detail screen's private commentAdapter field by reflection to count loaded
        // comments.
        final unnamed.CommentAdapter comments = org.robolectric.util.ReflectionHelpers.getField(detail, "commentAdapter");
        assertTrue(waitFor(detail, new Check() {
            public boolean done(Activity a) {
                // The first page holds 30 of the 32 comments.
                return comments.getCount() == 30;
            }
        }));
        android.widget.ListView list = (android.widget.ListView) detail.findViewById(R.id.lv);
        // Scrolling to the last row loads the next page; a count of exactly 32 shows the two older
        // comments were added once each.
        list.setSelection(list.getCount() - 1);
        assertTrue(waitFor(detail, new Check() {
            public boolean done(Activity a) {
                return comments.getCount() == 32;
            }
        }));
        // Newest first: "第32楼" at index 0 and "第1楼", the first written, at index 31.
        assertEquals("第32楼", comments.getComments().get(0).getContent());
        assertEquals("第1楼", comments.getComments().get(31).getContent());
    }

    /** A busy server: answers "服务器繁忙" once the latch opens. */
    static Backend.Handler busyUntil(CountDownLatch open) {
        // The error is thrown only after the latch opens or the wait times out, so the screen
        // stays in its loading state until then.
        return heldUntil(open, new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                throw new Backend.ApiError(10001, "服务器繁忙");
            }
        });
    }

    /** The given answer, held back until the latch opens. */
    public static Backend.Handler heldUntil(final CountDownLatch open, final Backend.Handler answer) {
        return new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError, IOException {
                try {
                    // Waits at most Screen.PATIENCE; if the latch never opens, the answer is still
                    // given after the timeout.
                    open.await(Screen.PATIENCE, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and goes on to answer.
                    Thread.currentThread().interrupt();
                }
                return answer.handle(request);
            }
        };
    }

    /** Lets a held answer go and gives it time to come back to the app. */
    public static void letGo(CountDownLatch open) throws InterruptedException {
        // Opening the latch releases every handler waiting on it.
        open.countDown();
        // Real time for the released request to finish on its own thread, then an idle to run the
        // result it posted to the main looper.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aLivePreviewStillLoadingIgnoresTapsThenShowsTheServerError() {
        LivePreviewApi.publishLive("稍后开播", System.currentTimeMillis() / 1000 + 3600, 3, "https://live3.example/room/9").toBlocking().first();
        // The feed's intent is taken before the route is swapped, so only requests made from the
        // detail screen onward meet the busy handler.
        Intent intent = openFromHotFeed("稍后开播");
        CountDownLatch busy = new CountDownLatch(1);
        Backend.get().on("/v1/blog/blogdesc", busyUntil(busy));
        LivePreViewDetailActivity detail = open(LivePreViewDetailActivity.class, intent);
        // tapped while the detail is still on its way
        detail.findViewById(R.id.layout_comment).performClick();
        detail.findViewById(R.id.layout_zan).performClick();
        detail.findViewById(R.id.layout_share).performClick();
        shadowOf(detail).clickMenuItem(R.id.dynamic_detail_icon);
        // None of the four taps made while the detail is loading started a screen.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
        // Opens the latch directly; waitFor then steps the looper until the error arrives.
        busy.countDown();
        assertTrue(waitFor(detail, new Check() {
            public boolean done(Activity a) {
                // The error layout is shown and the loading content is gone once the server error
                // arrives.
                return a.findViewById(R.id.layout_error).getVisibility() == View.VISIBLE
                        && a.findViewById(R.id.first_loading_content).getVisibility() == View.GONE;
            }
        }));
    }
}
