package com.cyrelor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrelor.android.AppSession;
import com.cyrelor.android.NiujiaoApplication;
import com.cyrelor.android.R;
import com.cyrelor.android.util.UserUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Backend;
import unnamed.UserService;

/** The account jobs B1-B12: log in, register, profile, settings, bindings, forced sign-out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static final String MOBILE = "13812345678";
    private static final String PASSWORD = "secret1";

    @Before
    public void startBackend() {
        Backend.get().reset();
    }

    /** Idles the main looper until the condition holds (network answers come on Schedulers.io()). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    /** The main screen with the me tab selected. */
    static MainActivity meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.main_bottom_nav);
        ((unnamed.BottomNavView) main.findViewById(R.id.main_bottom_nav)).getMenu().performIdentifierAction(
                ((unnamed.BottomNavView) main.findViewById(R.id.main_bottom_nav)).getMenu().getItem(6).getItemId(), 0);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Clicks the view and starts the activity that the click asked for. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, View view, Class<T> expected) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void b1LogInWithAccountAndPassword() throws Exception {
        AppSession.login(MOBILE, PASSWORD);
        UserUtil.deleteUserInfo(NiujiaoApplication.getInstance());
        MainActivity main = meTab();
        final LoginActivity login = follow(main, main.findViewById(R.id.bt_login), LoginActivity.class);
        type(login, R.id.et_account_name, MOBILE);
        type(login, R.id.et_password, PASSWORD);
        login.findViewById(R.id.bt_login).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing() || shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        System.out.println("next " + shadowOf(login).peekNextStartedActivity() + " toast " + ShadowToast.getTextOfLatestToast());
    }
}
