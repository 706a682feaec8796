/*
 * Swipe-to-refresh layout that stops intercepting a gesture once it has moved sideways more than
 * the touch slop from where it started, leaving horizontal drags to its children.
 */
package com.cyrelor.android.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class CustomSwipeToRefresh extends SwipeRefreshLayout {
    private int touchSlop;
    private float downX;

    public CustomSwipeToRefresh(Context context) {
        super(context);
    }

    public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context,attrs);
        // Only this constructor reads the slop. The one-argument constructor leaves it at 0, so
        // there any sideways movement stops interception.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = MotionEvent.obtain(ev).getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                float dx = Math.abs(moveX - downX);
                if (dx > touchSlop) {
                    // Returning false lets the child keep handling the move.
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
