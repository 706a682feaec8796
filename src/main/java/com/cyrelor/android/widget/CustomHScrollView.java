/*
 * Horizontal scroll view that, once a drag has moved further sideways than up and down, asks its
 * parent to stop intercepting touches, so a vertically scrolling parent does not take the gesture.
 */
package com.cyrelor.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 自定义Horizontal ScrollView 使得左右滑动的时候禁止滑动父类竖直方向的ScrollView
 */
public class CustomHScrollView extends HorizontalScrollView {
    private float lastX;
    private float lastY;
    private float totalDy;
    private float totalDx;
    public CustomHScrollView(Context context) {
        this(context, null);
    }

    public CustomHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录上一次触摸的坐标
                lastX = ev.getX();
                lastY = ev.getY();
                // Totals reset on each new touch, so every gesture is judged on its own.
                totalDy = 0;
                totalDx = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                // Distances are summed as absolute values: moves of (5,2) then (3,4) give totalDx
                // 8 and totalDy 6, which is enough to claim the gesture.
                totalDx += Math.abs(x - lastX);
                totalDy += Math.abs(y - lastY);
                lastX = x;
                lastY = y;
                if (totalDx > totalDy) {
                    //在这个条件下才消费事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // Every event is still passed on, so normal horizontal scrolling takes place.
        return super.dispatchTouchEvent(ev);
    }
}
