/*
 * Turns pages from a main-thread Handler: while autoScroll is set, scrollTask moves one page and
 * posts itself again after interval. A touch down removes the pending task, and a touch up or
 * cancel posts it again with a full interval. Detaching removes the task, and attaching posts it
 * again if autoScroll is still on. pagingEnabled only gates the pager's own swipe handling.
 */
package com.cyrelor.android.widget.autoviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that moves to the next page every interval once startAutoScroll is called. After
 * the last page it goes back to the first. A finger on the pager pauses it.
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * The interval is in milliseconds. A new value takes effect from the next post; a task already
     * posted keeps its old delay.
     */
    private long interval = 3000;
    private boolean autoScroll;
    private boolean pagingEnabled = true;
    /**
     * Runs scrollTask on the main thread, where setCurrentItem is called.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // With fewer than two pages nothing moves, but the task still posts itself again, so
            // scrolling starts if the adapter later grows.
            if (adapter != null && adapter.getCount() > 1) {
                int next = getCurrentItem() + 1;
                if (next >= adapter.getCount()) {
                    // Wraps without animation. For example, with 4 pages, index 3 gives next = 4,
                    // so the pager jumps straight to 0 rather than sliding back across every page.
                    setCurrentItem(0, false);
                } else {
                    setCurrentItem(next, true);
                }
            }
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing the task first means repeated start calls leave a single pending task.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    /**
     * false makes the pager ignore swipes; the auto scroll goes on.
     */
    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With autoScroll off, touches never post the task.
        if (autoScroll) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(scrollTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(scrollTask);
                handler.postDelayed(scrollTask, interval);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            handler.removeCallbacks(scrollTask);
            handler.postDelayed(scrollTask, interval);
        }
    }
}
