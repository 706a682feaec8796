/*
 * Drives the app as a user would under Robolectric with native graphics. The backend is reset, the
 * splash activity is set up and its timer is run out on the paused main looper, and the activity
 * it starts is built from the captured intent. Each child of the bottom navigation's first child
 * is then clicked in turn, and settle() gives asynchronous answers time to land between clicks.
 * After each step, show() prints the activity's class name and its visible texts and writes a PNG
 * of the decor view.
 */
package com.cyrelor.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrelor.android.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import backend.Backend;

/**
 * The README's start command (not part of the test run): the stand-in backend starts, the splash
 * runs its timer and opens the main screen, each tab of the bottom bar is selected in turn, and
 * for each the screen's activity and visible texts are printed and a screenshot is saved under
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAsAUser {

    @Test
    public void start() throws IOException {
        Backend.get().reset();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(splash, "splash");
        // Advances the main looper's clock by three seconds, so the splash's delayed start runs
        // before the next started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(classOf(next), next).setup().get();
        // The clickable tab items sit one level down, inside the navigation view's first child, so
        // that child's children are iterated.
        ViewGroup bar = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_bottom_nav)).getChildAt(0);
        for (int i = 0; i < bar.getChildCount(); i++) {
            bar.getChildAt(i).performClick();
            settle();
            show(main, "tab" + i);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the answers of the stand-in backend arrive (they come back on the main looper). */
    private static void settle() {
        // Twenty rounds of 100 ms looper time plus a 25 ms real sleep give about 2 s of looper
        // time and 0.5 s of wall time, enough for background threads to post their results to the
        // main looper and for those results to run.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static void show(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("[" + name + "] " + activity.getClass().getSimpleName() + ": " + texts);
        File dir = new File("target/screens");
        dir.mkdirs();
        // A view that has not been laid out reports a width or height of 0, and createBitmap
        // rejects zero sizes, so each side is clamped to at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole and only what a user could see is printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
