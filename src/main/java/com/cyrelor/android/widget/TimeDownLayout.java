/*
 * Shows a remaining time as hh:mm:ss in one centred TextView and counts it down once a second.
 * setTimes cancels any timer it had before creating a new CountDownTimer, so at most one timer
 * drives the text. When the timer finishes, it shows zero, clears the field and calls the
 * listener. Detaching from the window cancels the timer, and the countdown stays stopped until
 * setTimes is called again.
 */
package com.cyrelor.android.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * 直播倒计时：显示距开播的时、分、秒，到 0 时回调
 */
public class TimeDownLayout extends LinearLayout {

    private TextView timeText;
    private CountDownTimer timer;
    private OnFinishListener listener;

    public TimeDownLayout(Context context) {
        super(context);
        init();
    }

    public TimeDownLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeDownLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        timeText = new TextView(getContext());
        addView(timeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Starts counting down from msLeft; 0 or less shows 00:00:00 and starts nothing. A recycled
     * row calls this again, which drops the countdown it had.
     */
    public void setTimes(long msLeft) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (msLeft <= 0) {
            showTime(0);
            return;
        }
        showTime(msLeft);
        // Counts down msLeft in 1000 ms ticks, showing the remaining time on each tick.
        timer = new CountDownTimer(msLeft, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                showTime(0);
                // Clearing the field means a later setTimes or detach finds no timer to cancel.
                timer = null;
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
        timer.start();
    }

    private void showTime(long ms) {
        // Rounds up to whole seconds, so 1500 ms shows 00:00:02 and zero appears only at the end.
        // For example, 3,725,000 ms is 3725 s, shown as 01:02:05. Hours are not capped at 24.
        long seconds = (ms + 999) / 1000;
        timeText.setText(String.format(Locale.US, "%02d:%02d:%02d",
                seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    public void setListener(OnFinishListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 倒计时结束回调
     */
    public interface OnFinishListener {
        void onFinish();
    }
}
