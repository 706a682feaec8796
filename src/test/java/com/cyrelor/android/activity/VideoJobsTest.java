/*
 * Exercises the video features under Robolectric against the test backend: the video tab's list
 * and its end of paging, a video's detail with player and comments, the two full-screen player
 * activities, and VideoUrlResolver. Each test starts signed out, with a reset backend and a media
 * player that reports every source as sixty seconds long, so playback states can be driven without
 * real media. Asynchronous results are awaited by idling the main looper in loops bounded by
 * Screen.PATIENCE. open, resolve, waitUntil and waitUntilShown are the helpers that do this.
 */
package com.cyrelor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static com.cyrelor.android.Screen.find;
import static com.cyrelor.android.Screen.idle;
import static com.cyrelor.android.Screen.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyrelor.android.AppSession;
import com.cyrelor.android.R;
import com.cyrelor.android.Screen;
import com.cyrelor.android.widget.JCVideoPlayer15w;

import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;


import backend.Backend;
import unnamed.CompanionJobsTest;
import unnamed.StringCallback;
import unnamed.VideoListFragment;
import unnamed.VideoPlayActivity;
import unnamed.VideoUrlResolver;

/** The video tab, a video with its comments, and the LeCloud player screens. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

    @Rule
    public final TestRule fresh = AppSession.fresh();

    private Backend backend;

    @Before
    public void startBackend() {
        // Reset so comments posted in one test are not found by the reopen checks of another.
        backend = Backend.get();
        backend.reset();
        // Tests that comment sign in themselves; the rest run signed out.
        Screen.signedOut();
        // The flag is static, so it is cleared here to keep an earlier test's state out of the
        // mobile-data prompt.
        JCVideoPlayer15w.wifiTipShown = false;
        // The stand-in player opens any address as a minute of video.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // A duration of 60000 ms and no preparation delay for every source.
                return new ShadowMediaPlayer.MediaInfo(60000, 0);
            }
        });
    }

    @Test
    public void videoTabListsTheFirstCategoryAndARowOpensTheVideo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup bar = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_bottom_nav)).getChildAt(0);
        // The fifth item of the bar opens the video tab.
        bar.getChildAt(4).performClick();
        View root = main.getWindow().getDecorView();
        waitFor(root, "五杀集锦");
        assertNotNull(find(root, "推荐"));
        assertNotNull(find(root, "巅峰赛场"));

        ((View) find(root, "五杀集锦").getParent()).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        // The row's intent carries the video's id and its game id as strings.
        assertEquals("1001", next.getStringExtra("videoId"));
        assertEquals("2", next.getStringExtra("gameId"));

        // a later page that comes back without a body ends the list
        backend.on("/app/v4/video/list", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                return null;
            }
        });
        View page = CompanionJobsTest.fragmentView(main.getSupportFragmentManager(), VideoListFragment.class);
        // The refresh listener is read from the layout's private field and called directly,
        // without simulating a swipe.
        SwipeRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(page.findViewById(R.id.swiperefreshlayout), "mListener");
        refresh.onRefresh();
        waitFor(root, "—— 没有更多内容 ——");
    }

    @Test
    public void aVideoPlaysItsResolvedAddressAndTakesAComment() {
        AppSession.login("13800000001", "secret1");
        VideoDetailActivity detail = open("1001");
        View root = detail.getWindow().getDecorView();
        waitFor(root, "五杀集锦");
        assertNotNull(find(root, "新英雄上手"));
        JCVideoPlayer15w player = (JCVideoPlayer15w) detail.findViewById(R.id.video_player);
        // The player's address is resolved from the video's page; the vkey value varies, so only
        // the prefix is compared.
        waitUntil(player, backend.url() + "/media/1001.mp4?vkey=");
        // Over mobile data the player asks first; then it plays, and the start button pauses.
        waitFor(root, "继续播放").performClick();
        idle();
        assertEquals(JCVideoPlayer15w.STATE_PLAYING, player.currentState);
        player.startButton.performClick();
        assertEquals(JCVideoPlayer15w.STATE_PAUSE, player.currentState);

        detail.findViewById(R.id.comment_tv).performClick();
        idle();
        // The comment box is a dialog fragment found by its tag, dialog.
        View dialog = detail.getSupportFragmentManager().findFragmentByTag("dialog").getView();
        ((EditText) dialog.findViewById(R.id.comment_edit)).setText("打得漂亮");
        dialog.findViewById(R.id.comment_send).performClick();
        waitFor(root, "打得漂亮");

        // The comment was kept: the video opened again lists it.
        VideoDetailActivity again = open("1001");
        waitFor(again.getWindow().getDecorView(), "打得漂亮");
    }

    @Test
    public void theLeCloudPlayersKeepTheScreenOnAndShowAWideVideoView() {
        // Both player screens get the same assertions.
        for (Class<? extends Activity> screen : new Class[]{LePlayerActivity.class, VideoPlayActivity.class}) {
            Activity player = Robolectric.buildActivity(screen).setup().get();
            idle();
            FrameLayout container = (FrameLayout) player.findViewById(R.id.videoContainer);
            assertEquals(1, container.getChildCount());
            View video = container.getChildAt(0);
            // The height must equal width times 9 over 16 in integer arithmetic; a width of 1080,
            // for example, needs a height of 607.
            assertEquals(video.getLayoutParams().width * 9 / 16, video.getLayoutParams().height);
            // The window must carry FLAG_KEEP_SCREEN_ON.
            assertTrue((player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        }
    }

    @Test
    public void theResolverReadsEachPageShape() {
        // The vkey value is cut off because it is not fixed; the rest of the address must match.
        assertEquals(backend.url() + "/media/1005.mp4?vkey=", resolve(2, backend.url() + "/page/vinfo?vid=1005").replaceAll("vkey=.*", "vkey="));
        assertEquals(backend.url() + "/media/1002.mp4", resolve(3, backend.url() + "/page/toutiao?vid=1002"));
        // A plain media address under type 1 comes back unchanged.
        assertEquals(backend.url() + "/media/1003.mp4", resolve(1, backend.url() + "/media/1003.mp4"));
        // A page without the expected fields, or one that is not there, resolves to nothing.
        assertEquals("", resolve(2, backend.url() + "/page/toutiao?vid=1002"));
        assertEquals("", resolve(2, backend.url() + "/page/none"));
    }

    @Test
    public void aVideoThatIsGoneOrACommentWithoutLoginOrTextIsRefused() {
        VideoDetailActivity gone = open("999");
        // An unknown id shows the gone layout instead of a video.
        waitUntilShown(gone.findViewById(R.id.video_gone_layout));

        VideoDetailActivity detail = open("1004");
        waitFor(detail.getWindow().getDecorView(), "主播的整活时刻");
        detail.findViewById(R.id.comment_tv).performClick();
        // Signed out, the comment button starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        AppSession.login("13800000002", "secret2");
        detail.findViewById(R.id.comment_tv).performClick();
        idle();
        View dialog = detail.getSupportFragmentManager().findFragmentByTag("dialog").getView();
        dialog.findViewById(R.id.comment_send).performClick();
        // An empty comment is refused with a toast, without a request.
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCommentDialogOpenWhenTheScreenIsRecreatedStillSendsToItsVideo() {
        AppSession.login("13800000001", "secret1");
        ActivityController<VideoDetailActivity> screen = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent().putExtra("videoId", "1004").putExtra("gameId", "2")).setup();
        waitFor(screen.get().getWindow().getDecorView(), "主播的整活时刻");
        screen.get().findViewById(R.id.comment_tv).performClick();
        idle();
        // recreate rebuilds the activity; the fragment manager restores the dialog, which must
        // still post to video 1004.
        View dialog = screen.recreate().get().getSupportFragmentManager().findFragmentByTag("dialog").getView();
        ((EditText) dialog.findViewById(R.id.comment_edit)).setText("换个角度再看");
        dialog.findViewById(R.id.comment_send).performClick();
        // Reopening 1004 shows the comment was stored under that video.
        waitFor(open("1004").getWindow().getDecorView(), "换个角度再看");
    }

    private VideoDetailActivity open(String videoId) {
        Intent intent = new Intent().putExtra("videoId", videoId).putExtra("gameId", "2");
        return Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
    }

    private String resolve(int type, String url) {
        // A one-slot array lets the anonymous callback hand its value back; null means no answer
        // yet.
        final String[] result = {null};
        VideoUrlResolver.resolveVideoUrl(type, url, new StringCallback() {
            @Override
            public void onResult(String value) {
                result[0] = value;
            }
        });
        long deadline = System.currentTimeMillis() + Screen.PATIENCE;
        // If the callback never fires before the deadline, null is returned, which none of the
        // expected strings matches, so a resolver that never answers fails.
        while (result[0] == null && System.currentTimeMillis() < deadline) {
            idle();
        }
        return result[0];
    }

    private static void waitUntil(JCVideoPlayer15w player, String urlStart) {
        long deadline = System.currentTimeMillis() + Screen.PATIENCE;
        // Fails with the last address seen once PATIENCE has passed.
        while (!player.url.startsWith(urlStart)) {
            if (System.currentTimeMillis() > deadline) {
                fail("the player has " + player.url);
            }
            idle();
        }
    }

    private static void waitUntilShown(View view) {
        long deadline = System.currentTimeMillis() + Screen.PATIENCE;
        // isShown is true only when the view and all its parents are visible and it is attached to
        // a window.
        while (!view.isShown()) {
            if (System.currentTimeMillis() > deadline) {
                fail("not shown");
            }
            idle();
        }
    }

    /** A page that is not of the shape its type reads still gets an answer: nothing to play. */
    @Test
    public void theResolverAnswersForAPageOfTheWrongShape() {
        // Type 3 on a page shaped for type 2 must answer with an empty string, which resolve tells
        // apart from no answer at all.
        assertEquals("", resolve(3, backend.url() + "/page/vinfo?vid=1005"));
    }
}
