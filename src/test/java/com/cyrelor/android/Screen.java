package com.cyrelor.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrelor.android.bean.MyLoginInfoData;
import com.cyrelor.android.util.UserUtil;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * For the tests of the IM and video screens: what a user sees (the texts on the screen, the rows
 * of its lists as they would scroll into view), idling until the backend's answers have arrived.
 */
public final class Screen {

    private Screen() {
    }

    /** Lets the main looper and the answers on Schedulers.io() move on a little. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Idles until the screen shows text (in a view or a row of a list); fails after 5 s. */
    public static TextView waitFor(View root, String text) {
        long deadline = System.currentTimeMillis() + 5000;
        while (find(root, text) == null) {
            if (System.currentTimeMillis() > deadline) {
                fail("no \"" + text + "\" on the screen");
            }
            idle();
        }
        return find(root, text);
    }

    /** The visible text view that reads text, in the views or in the rows of a visible list. */
    public static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                TextView found = row == null || row.getParent() != null ? null : find(row, text);
                if (found != null) {
                    return found;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Forgets the login that an earlier test left in UserUtil's cache (a new run starts without). */
    public static void signedOut() {
        try {
            Field cached = UserUtil.class.getDeclaredField("userdata");
            cached.setAccessible(true);
            cached.set(null, new MyLoginInfoData());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        NiujiaoApplication app = NiujiaoApplication.getInstance();
        app.setUserInfo(null);
        app.setUuid(null);
        app.setToken(null);
        app.setRongcloudToken(null);
    }
}
