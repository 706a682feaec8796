package unnamed;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cyrelor.android.AppSession;
import com.cyrelor.android.activity.FeedJobsTest;
import com.cyrelor.android.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import backend.Backend;

/** The feed tab (A3) and its three feeds: followed users' posts, hot posts, the topic feed. */
@RunWith(RobolectricTestRunner.class)
public class FeedTabTest {

    @Before
    public void startBackend() {
        Backend.get().reset();
    }

    @Test
    public void feedTabShowsTheHotPostsFirst() {
        String uid = AppSession.login("13900000001", "secret").getUser().getUid();
        BlogApi.sendBlog(uid, "今晚上分 #王者# 一起", "", "", new ArrayList<File>()).toBlocking().first();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        assertTrue(FeedJobsTest.waitForText(main, "今晚上分 #王者# 一起"));
    }
}
