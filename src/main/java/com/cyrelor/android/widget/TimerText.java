/*
 * A TextView that only stores a TimerListener. onTimeout passes back the TimerText it came from,
 * so one listener can tell several such views apart.
 */
package com.cyrelor.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带超时回调的文本
 */
public class TimerText extends TextView {

    private TimerListener listener;

    public TimerText(Context context) {
        super(context);
    }

    public TimerText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(TimerListener listener) {
        this.listener = listener;
    }

    public interface TimerListener {
        void onTimeout(TimerText timerText);
    }
}
