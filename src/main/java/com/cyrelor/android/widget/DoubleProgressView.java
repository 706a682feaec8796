/*
 * Timed bar whose painted rectangle narrows symmetrically toward the centre as progress grows.
 * setMax sets the duration in units of 24 ticks, and start runs a Timer that adds one tick every
 * 42 ms. setProgress stores each tick and posts the redraw to the UI thread, because the Timer
 * runs on its own thread. When the tick count reaches max times 24, the timer is cancelled and the
 * finish listener is called.
 */
package com.cyrelor.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cyrelor.android.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 可实现左右两侧递增的进度条：
 */
public class DoubleProgressView extends View {
    private final int colorRes = R.color.blue_6b5ee4;
    private RectF rect = new RectF(0, 0, 0, 0);
    private Paint paint = null;
    private int progress = 0;
    private int totalSteps = 0;
    private Timer timer;
    private int max = 0;
    private OnFinishListener finishListener;
    /**
     * Ticks since the last start; getCurrentTime reads its seconds from this.
     */
    private int elapsedTicks = 0;

    public DoubleProgressView(Context context) {
        super(context);
        initPaint();
    }


    public DoubleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public DoubleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(colorRes));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 设置view的大小
        setMeasuredDimension(measureDimension(widthMeasureSpec, true),
                measureDimension(heightMeasureSpec, false));
    }

    /**
     * 获取测量后的宽或高
     *
     * @param measureSpec 包含模式和尺寸的信息
     * @param isWidth     是否是宽，true：宽；false：高
     * @return Dimension 确定后的宽或高的大小
     */
    private int measureDimension(int measureSpec, boolean isWidth) {
        // Exact specs are used as given. Otherwise the suggested minimum plus padding is used, and
        // under AT_MOST the width grows to the full offered size while the height is capped by it.
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        // 该属性用于获得控件自身的内边距属性
        int padding = isWidth ? getPaddingLeft() + getPaddingRight() : getPaddingTop()
                + getPaddingBottom();
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            // 获得控件自身的最小宽或高
            result = isWidth ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight();
            // 在加上控件自身内边距
            result += padding;
            if (mode == MeasureSpec.AT_MOST) {
                if (isWidth) {
                    result = Math.max(result, size);
                } else {
                    result = Math.min(result, size);
                }
            }
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With zero progress an empty rectangle is drawn, so nothing shows.
        if (progress != 0) {
            // 计算矩形区域
            rect.top = getHeight() / 2.0f - getHeight() / 2.0f;
            // Together with top, which works out to 0, this covers the full height.
            rect.bottom = getHeight() / 2.0f + getHeight() / 2.0f;
            // left is the inner width divided by totalSteps, times progress, and right mirrors it
            // from the other edge. For example, width 480 with no padding and max 10 gives
            // totalSteps 480, so progress 120 draws from 120 to 360, and at 240 both edges meet at
            // the centre.
            rect.left = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) totalSteps
                    * progress;
            rect.right = getWidth() - rect.left;
        } else {
            rect = new RectF(0, 0, 0, 0);
        }
        canvas.drawRect(rect, paint);
    }

    public int getCurrentTime() {
        // Converts ticks to whole seconds with integer division: 100 ticks give 4200/1000 = 4.
        int currentSec = elapsedTicks * 42/1000;
        return currentSec;
    }

    public void start() {
        // Any earlier timer is cancelled first, so calling start again restarts from zero.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        elapsedTicks = 0;
        timer = new Timer();
        setProgress(0);

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                elapsedTicks++;
                setProgress(elapsedTicks);
                // The end comes at max times 24 ticks, which is 1008 ms per unit of max.
                if (elapsedTicks == max * 24) {
                    timer.cancel();
                    if (finishListener != null) {
                        finishListener.onFinish();
                    }
                }
            }
        }, 0, 42);
    }

    public void reset() {
        setProgress(0);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Cancels the timer but keeps the progress; only start runs it again.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 改变进度条
     */
    public void setProgress(final int progress) {
        // Values outside 0 to max times 24 are dropped, and the current progress stays as it was.
        if (progress > max * 24 || progress < 0) {
            return;
        }
        this.progress = progress;
        this.post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }


    public void setMax(int max) {
        this.max = max;
        // totalSteps is twice the ticks of a full run, because each side moves inward by the inner
        // width divided by totalSteps per tick, and the two sides meet after max times 24 ticks.
        totalSteps = this.max * 2 * 24;
    }


    public void setOnFinishListener(OnFinishListener listener) {
        finishListener = listener;
    }

    public interface OnFinishListener {
        void onFinish();
    }

}
