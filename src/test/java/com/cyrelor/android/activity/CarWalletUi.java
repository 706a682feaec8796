package com.cyrelor.android.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.wxapi.WXPayEntryActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** What the special-car and wallet tests do as a user: wait for answers, pick, choose, pay. */
final class CarWalletUi {

    interface Check {
        boolean done();
    }

    private CarWalletUi() {
    }

    /** Runs the main looper until the check holds; answers arrive from Schedulers.io(). */
    static void waitFor(Check check) {
        long deadline = System.currentTimeMillis() + 5000;
        while (true) {
            // A little time passes too, so that layout passes (posted to the next frame) run.
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            if (check.done()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static void waitForText(final TextView view, final String text) {
        waitFor(new Check() {
            @Override
            public boolean done() {
                return text.equals(view.getText().toString());
            }
        });
    }

    static void waitForToast(final String text) {
        waitFor(new Check() {
            @Override
            public boolean done() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    static Intent waitForStart(final Activity from) {
        final Intent[] next = new Intent[1];
        waitFor(new Check() {
            @Override
            public boolean done() {
                next[0] = shadowOf(from).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** WeChat comes back to the app with its answer, as after the user paid or left. */
    static void wechatAnswers(Activity payer) {
        Intent entry = waitForStart(payer);
        Robolectric.buildActivity(WXPayEntryActivity.class, entry).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the grade picker that is open to the given rows and confirms. */
    static void pickGrade(int grade, int level, int star) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        int[] rows = {grade, level, star};
        int column = 0;
        for (View view : views) {
            if (view instanceof NumberPicker) {
                ((NumberPicker) view).setValue(rows[column++]);
            }
        }
        for (View view : views) {
            if (view instanceof Button && "确定".equals(((Button) view).getText().toString())) {
                view.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the given row of the bottom select menu that is open. */
    static void choose(int row) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup items = (ViewGroup) popup.getContentView().findViewById(R.id.pop_select_items);
        items.getChildAt(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collect(View view, List<View> into) {
        into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
