/*
 * A countdown bar that drains from full width to empty over ten minutes while a text label counts
 * down and slides left. A CountDownTimer updates the label each second and fires
 * OnTimerEndListener when it ends. A separate java.util.Timer posts a step every 2400 ms to
 * progressHandler, which lowers progress and shifts the label on the thread that created the view.
 * offsetProgress resumes a run partway through, and stopTimers cancels both timers.
 */
package com.cyrelor.android.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.util.Util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Timer;
import java.util.TimerTask;

import android.support.annotation.Nullable;

public class NProgressBar extends LinearLayout {
    private int width;
    private int height;
    private View rootView;
    private ProgressBar progressBar;
    private TextView timeText;
    private long totalTime;
    private long countDownMillis;
    private Timer refreshTimer;
    private int progressStep;
    private int progress;
    private CountDownTimer countDownTimer;
    private boolean finished = false;

    /**
     * msg.what carries the step in pixels. The label moves by the same amount while its left edge
     * is past 1, and the bar stops updating once progress is at or below 1.
     */
    Handler progressHandler = new Handler() {
        public void handleMessage(Message msg) {
            progress -= msg.what;
            Log.d("wl", "getLeft==" + timeText.getLeft());
            if (timeText.getLeft() > 1) {
                timeText.offsetLeftAndRight(-msg.what);
            }
            if (progress > 1) {
                progressBar.setProgress(progress);

            }
        }
    };

    public NProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        rootView = LayoutInflater.from(context).inflate(R.layout.nj_progress, this, true);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb_progress);
        timeText = (TextView) rootView.findViewById(R.id.daojishi);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The display width is the starting bar maximum; onSizeChanged replaces it with the view's
        // real width.
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();

        // Total and remaining time both start at ten minutes, in milliseconds.
        totalTime = 600 * 1000;
        countDownMillis = 600 * 1000;
        progressBar.setMax(width);
        progress = progressStep = width;
        progressBar.setProgress(width);
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Rebuilds the countdown from countDownMillis and replaces any running refresh timer, so
     * calling it again restarts both from the current state.
     */
    public void startProgress() {
        createCountDownTimer();
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = new Timer();
        countDownTimer.start();
        refreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (progress > 1) {
                    // Pixels per 2400 ms tick, e.g. width 1080 and totalTime 600000 give 1080 *
                    // 2400 / 600000 = 4.32, truncated to 4.
                    progressStep = new BigDecimal(width).multiply(new BigDecimal(2400)).
                            divide(new BigDecimal(totalTime)).intValue();
                    progressHandler.sendEmptyMessage(progressStep);
                } else {
                    // Cancels this task once the bar is drained.
                    cancel();
                }
            }
        }, 0, 2400);
    }

    public void offsetProgress(final long millis){
        timeText.postDelayed(new Runnable() {
            @Override
            public void run() {
                // millis is the time remaining. The bar is set to the share of width that remains
                // and the label is shifted by the share that has passed, e.g. width 1080 and
                // millis 300000 give lastDistance 540 and progress 540. This runs 500 ms later on
                // the label's message queue.
                long lastTime = totalTime - millis;
                int lastDistance = new BigDecimal(lastTime).multiply(new BigDecimal(width)).
                        divide(new BigDecimal(totalTime), 0, RoundingMode.DOWN).intValue();
                int progress = width - lastDistance;
                progressBar.setProgress(progress);
                // Updated so the restarted countdown begins from millis rather than the full time.
                countDownMillis = millis;
                timeText.offsetLeftAndRight(-lastDistance);
                NProgressBar.this.progress = progress;
                startProgress();
            }
        }, 500);

    }

    private void createCountDownTimer() {
        // Any previous countdown is cancelled first, so only one ticks at a time.
        cancelCountDown();
        countDownTimer = new CountDownTimer(countDownMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Util.getFormatTime receives the whole seconds left.
                timeText.setText(Util.getFormatTime(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                Log.e("wl", "onFinish----444444444");
                // finished is never reset, so the end listener fires at most once per view.
                if (!finished) {
                    finished = true;
                    progress = 1;
                    progressBar.setProgress(progress);
                    Log.d("wl", "getLeft==" + timeText.getLeft());
                    if (timerEndListener != null) {
                        timerEndListener.onTimerEnd();
                    }
                }
            }
        };
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Progress is rescaled to the new width, computed in long to avoid int overflow, e.g. 540
        // of 1080 becomes 360 of 720. The guard skips the rescale while width is zero.
        if (width > 0) {
            progress = (int) ((long) progress * w / width);
        }
        width = w;
        progressBar.setMax(width);
        progressBar.setProgress(progress);
        Log.e("wl", "width===" + width);
        super.onSizeChanged(w, h, oldw, oldh);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Stops both timers; startProgress or offsetProgress must run again to resume.
     */
    public void stopTimers(){
        if(refreshTimer != null){
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (countDownTimer !=  null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void setTimerEndListener(OnTimerEndListener timerEndListener) {
        this.timerEndListener = timerEndListener;
    }

    private OnTimerEndListener timerEndListener;


    public interface OnTimerEndListener {
        void onTimerEnd();
    }
}
