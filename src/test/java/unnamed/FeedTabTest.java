/*
 * Checks the home screen's three feeds (hot, followed users, topics) by running MainActivity under
 * Robolectric against the in-process Backend. Before each test, startBackend resets the backend
 * and the AppSession.fresh rule wraps the test. Data is seeded through the app's own API calls
 * (AppSession.login, post) before the activity is built, so the first load already sees it. Tests
 * switch feeds by clicking tab views by id, then poll the screen until a text or row count
 * appears. Some tests replace a backend route with backend.on to hold, edit or fail its answer.
 */
package unnamed;

import static com.cyrelor.android.activity.FeedJobsTest.findText;
import com.cyrelor.android.activity.FeedJobsTest;
import static com.cyrelor.android.activity.FeedJobsTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import com.cyrelor.android.AppSession;
import com.cyrelor.android.NiujiaoApplication;
import com.cyrelor.android.bean.MyLoginInfoData;
import com.cyrelor.android.util.UserUtil;
import com.cyrelor.android.R;
import com.cyrelor.android.Screen;
import com.cyrelor.android.activity.LoginActivity;
import com.cyrelor.android.activity.MainActivity;
import com.cyrelor.android.activity.UserCenterActivity;

import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import backend.Backend;

/** The feed tab and its three feeds: followed users' posts, hot posts, the topic feed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class FeedTabTest {

    /**
     * Whatever this rule resets around each test lives in AppSession, not here.
     */
    @Rule
    public final TestRule fresh = AppSession.fresh();

    private Backend backend;

    @Before
    public void startBackend() {
        backend = Backend.get();
        // Runs before every test, so routes replaced with backend.on in one test do not reach the
        // next.
        backend.reset();
    }

    /**
     * Sends a text-only post (both extra strings empty, no files) and blocks on the first item, so
     * the post exists before the caller goes on. The returned string is the blog id that
     * topicFeedFollowsItsPostFromNoneToDeleted passes to DynamicApi.deleteBlog.
     */
    private static String post(String uid, String text) {
        return BlogApi.sendBlog(uid, text, "", "", new ArrayList<File>()).toBlocking().first();
    }

    private static MainActivity main() {
        // setup() takes the activity through create, start and resume and makes it visible, which
        // is when its feed loads begin.
        return Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
    }

    @Test
    public void feedTabShowsTheHotPostsFirst() {
        // Login comes before main(), so the first hot-feed load is made as this user and already
        // holds the post.
        String uid = AppSession.login("13900000001", "secret").getUser().getUid();
        post(uid, "今晚上分 一起");
        // No tab is clicked, so the post is expected in the feed the screen opens on.
        assertTrue(waitForText(main(), "今晚上分 一起"));
    }

    @Test
    public void hotFeedLeftBeforeItsPostsArriveTakesNoAnswer() throws Exception {
        String uid = AppSession.login("13900000001", "secret").getUser().getUid();
        post(uid, "今晚上分 一起");
        CountDownLatch held = new CountDownLatch(1);
        // The real handler is fetched first and wrapped, so the held route still answers with the
        // real page, but only once the latch is released.
        backend.on("/v1/blog/hottest", FeedJobsTest.heldUntil(held, backend.handler("/v1/blog/hottest")));
        // The whole lifecycle runs to destroy while the hottest request is still held.
        Robolectric.buildActivity(MainActivity.class, new Intent()).setup().pause().stop().destroy();
        FeedJobsTest.letGo(held);
        // The answer is released only after destroy; no toast means the late answer produced
        // nothing on the gone screen.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followFromTheHotFeedThenTheFollowedFeedShowsTheirPosts() {
        String other = AppSession.login("13900000002", "secret").getUser().getUid();
        post(other, "大神的日常");
        // The first account posts, then a third account logs in, so the hot feed shows an author
        // this user does not follow yet.
        AppSession.login("13900000003", "secret");
        MainActivity main = main();
        // The author's name is a fixed prefix plus the uid; waiting for it makes sure the hot list
        // is loaded before the follow button is clicked.
        assertTrue(waitForText(main, "玩家" + other));
        // findViewById returns the first view with this id in the tree, which here is the follow
        // button of the only post.
        main.findViewById(R.id.scroll_item_guanzhu).performClick();
        // Switches to the followed feed, which should now load the newly followed author's post.
        main.findViewById(R.id.home_focus_ll).performClick();
        assertTrue(waitForText(main, "已关注"));
        assertTrue(waitForText(main, "大神的日常"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void followedFeedPagesOnPastAPostOfAKindItDoesNotShow() throws Exception {
        String uid = AppSession.login("13900000006", "secret").getUser().getUid();
        // 31 posts: the first page's leading post is turned into a hidden kind, so after the next
        // page arrives the test expects 30 shown rows plus the footer.
        for (int i = 1; i <= 31; i++) {
            post(uid, "第" + i + "条");
        }
        // The original handler is kept so the override can delegate to it and only edit its
        // answer.
        final Backend.Handler attention = backend.handler("/v1/blog/attention");
        backend.on("/v1/blog/attention", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError, IOException {
                Map<String, Object> page = (Map<String, Object>) attention.handle(request);
                // Requests whose freshtype is not "1" are treated as the first page; a "1"
                // request, the next page, passes through unchanged.
                if (!"1".equals(request.param("freshtype"))) {
                    // the first page leads with a kind of post that the feed leaves out
                    ((List<Map<String, Object>>) page.get("list")).get(0).put("blogType", 9);
                }
                return page;
            }
        });
        MainActivity main = main();
        main.findViewById(R.id.home_focus_ll).performClick();
        // The followed list lives inside the FocusFragment held by the activity's fragment
        // manager.
        final AbsListView list = (AbsListView) CompanionJobsTest.fragmentView(main.getSupportFragmentManager(), FocusFragment.class).findViewById(R.id.focus_lv);
        // More than one row means posts have arrived beyond the footer alone.
        Screen.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() > 1;
            }
        });
        // The list keeps its scroll listener in a private field, read by reflection so the test
        // can call it directly.
        AbsListView.OnScrollListener scrolled = ReflectionHelpers.getField(list, "mOnScrollListener");
        // First visible 1, visible count - 1, total count means the last row is on screen, the
        // condition this test expects to load the next page.
        scrolled.onScroll(list, 1, list.getCount() - 1, list.getCount());
        Screen.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() == 30 + 1; // the 30 shown posts and the footer
            }
        });
    }

    @Test
    public void followedFeedAsksAGuestToLogIn() {
        // no login kept from an earlier test (UserUtil holds the last one in memory)
        UserUtil.setUserInfo(RuntimeEnvironment.getApplication(), new MyLoginInfoData());
        // The application object's copy is emptied as well, so neither holder still reports a
        // logged-in user.
        NiujiaoApplication.getInstance().setUserInfo(new MyLoginInfoData());
        MainActivity main = main();
        main.findViewById(R.id.home_focus_ll).performClick();
        // For a guest the followed feed is expected to show the login prompt in place of posts.
        assertTrue(waitForText(main, "登录后查看关注的动态"));
        findText(main.getWindow().getDecorView(), "登录后查看关注的动态").performClick();
        // The started Intent is read from the activity's shadow queue; nothing is actually
        // launched.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void topicFeedShowsTheHotTopicsAndTheirPosts() {
        String uid = AppSession.login("13900000004", "secret").getUser().getUid();
        post(uid, "#王者# 开黑");
        post(uid, "#吃鸡# 落地");
        // Three hashtag posts give the topic feed hot topics to list.
        post(uid, "#单排# 上分");
        MainActivity main = main();
        main.findViewById(R.id.home_topic_ll).performClick();
        // A topic name and a whole post text are both expected, covering the topic header and the
        // post rows.
        assertTrue(waitForText(main, "#吃鸡#"));
        assertTrue(waitForText(main, "#王者# 开黑"));
        // a tap on the row's avatar opens the author's page
        View row = findText(main.findViewById(R.id.lv_topic), "#王者# 开黑");
        // Climbs from the text view until its parent is the list, leaving row as the list item, so
        // the avatar lookup stays inside that row.
        while (!(row.getParent() instanceof AbsListView)) {
            row = (View) row.getParent();
        }
        ((View) row.findViewById(R.id.hot_item_head).getParent()).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), page.getComponent().getClassName());
        // The author's uid travels in the otheruserid extra.
        assertEquals(uid, page.getStringExtra("otheruserid"));
    }

    @Test
    public void hotFeedTellsOfANetworkError() {
        // Every hottest call fails with IOException, so the hot feed's first load fails.
        backend.on("/v1/blog/hottest", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws IOException {
                throw new IOException("connection dropped");
            }
        });
        MainActivity main = main();
        assertTrue(FeedJobsTest.waitFor(main, "网络连接失败，请检查网络"));
    }

    /** The topic feed with no topic yet says so; a topic post shows on return, and goes once deleted. */
    @Test
    public void topicFeedFollowsItsPostFromNoneToDeleted() {
        String uid = AppSession.login("13900000005", "secret").getUser().getUid();
        // The activity is built before any post, so the topic feed first shows its empty text.
        MainActivity main = main();
        main.findViewById(R.id.home_topic_ll).performClick();
        assertTrue(waitForText(main, "暂无话题动态"));
        String blogId = post(uid, "#王者# 开黑");
        // Leaving and returning to the topic tab is what makes it load again and pick up the new
        // post.
        main.findViewById(R.id.home_hot_ll).performClick();
        main.findViewById(R.id.home_topic_ll).performClick();
        // The wait is limited to the topic list, so the same text elsewhere does not count.
        com.cyrelor.android.Screen.waitFor(main.findViewById(R.id.lv_topic), "#王者# 开黑");
        // Blocks until the delete is done, before the next round trip reloads the feed.
        DynamicApi.deleteBlog(blogId).toBlocking().first();
        main.findViewById(R.id.home_hot_ll).performClick();
        main.findViewById(R.id.home_topic_ll).performClick();
        // waitGone polls the topic list until the deleted post's text no longer appears.
        CompanionJobsTest.waitGone(main.findViewById(R.id.lv_topic), "#王者# 开黑");
    }
}
