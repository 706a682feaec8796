/*
 * Checks app start under Robolectric: a SplashActivity is built with a given intent, the main
 * looper is advanced until it finishes, and the activity it started is inspected. MainActivity is
 * then built from that intent, or built and recreated, and its fragment manager is searched for
 * the tab that is visible. Each test gets a fresh AppSession through the rule and a reset Backend
 * before it runs.
 */
package com.cyrelor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.cyrelor.android.R;

import org.junit.Rule;
import org.junit.rules.TestRule;
import com.cyrelor.android.AppSession;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import backend.Backend;
import unnamed.HomeFragment;
import unnamed.MessageFragment;

/** The start: the splash runs its timer and opens the screen that its type extra names. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Rule
    public final TestRule fresh = AppSession.fresh();

    @Before
    public void startBackend() {
        Backend.get().reset();
    }

    /**
     * Builds and sets up the splash with the given intent, lets its timer run, asserts that it is
     * finishing and returns the intent it started; the result is null if the splash started
     * nothing, so reading its component would then fail.
     */
    private Intent splashThen(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Advances the main looper's clock by three seconds so that delayed posts on it run; the
        // assertion below requires the splash to finish within that time.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashOpensMainAndFromMessageShowsTheMessageTab() {
        Intent next = splashThen(new Intent());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The from_message flag is added to the very intent the splash produced, so MainActivity
        // sees it together with the splash's own extras.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next.putExtra("from_message", true)).setup().get();
        // Runs pending main-thread work so that any fragment transaction posted during setup is
        // applied before main_content is queried.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        assertTrue(shown instanceof MessageFragment);
        assertTrue(shown.isVisible());
    }

    @Test
    public void splashRoutesOnItsTypeExtra() {
        // Type 1 carries its id in the extra named extra, and the detail screen must receive it as
        // blogId; type 5 needs no extra.
        Intent next = splashThen(new Intent().putExtra("type", 1).putExtra("extra", "42"));
        assertEquals(DynamicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("42", next.getStringExtra("blogId"));
        next = splashThen(new Intent().putExtra("type", 5));
        assertEquals(GetOrdersCenterActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void mainRecreatedShowsOneCopyOfItsTab() {
        // recreate tears the activity down and rebuilds it from saved state, so restored tabs and
        // newly added ones could both exist; the loop counts the visible fragments and requires
        // exactly one, a HomeFragment.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        int visible = 0;
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab.isVisible()) {
                visible++;
                assertTrue(tab instanceof HomeFragment);
            }
        }
        assertEquals(1, visible);
    }
}
