/*
 * A ScrollView that reports reaching the bottom and stays out of horizontal swipes.
 * onScrollChanged calls OnScrollToBottomListener once each time the content's bottom edge is
 * reached. onInterceptTouchEvent stops intercepting a gesture once it turns mainly horizontal,
 * leaving it to the child views.
 */
package com.cyrelor.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class MyScrollview extends ScrollView {
    private OnScrollToBottomListener scrollListener;

    public void setOnScrollToBottomListener(OnScrollToBottomListener listener) {
        this.scrollListener = listener;
    }

    public void clearListener() {
        this.scrollListener = null;
    }

    public MyScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The system touch slop, in pixels, is the minimum horizontal travel that counts as a
        // swipe.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private int bottomHitCount;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View mChildView = getChildAt(0);
        // The view is at the bottom when its height plus the scroll offset equals the child's
        // height, e.g. 800 + 1200 == 2000. Only the first child is measured.
        if (getHeight() + getScrollY() == mChildView.getHeight()) {
            // Counting hits makes the callback fire only on the first scroll event at the bottom.
            // Leaving the bottom resets the count, so the next arrival fires again.
            bottomHitCount++;
            if (bottomHitCount == 1) {
                if (null != scrollListener) {
                    scrollListener.onScrollToBottom();
                }
            }
        } else {
            bottomHitCount = 0;
        }
    }

    private float downY;
    private float downX;
    private int touchSlop;
    private boolean horizontalSwipe;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录手指按下的位置
                downY = ev.getY();
                downX = ev.getX();
                horizontalSwipe = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is judged horizontal it stays so until the finger lifts or the
                // gesture is cancelled.
                if (horizontalSwipe) {
                    // 如果是横向滑动，则不拦截事件，让event交给子控制器
                    return false;
                }
                float moveY = ev.getY();
                float moveX = ev.getX();
                // 获取x和y的滑动距离
                float differenceY = Math.abs(moveY - downY);
                float differenceX = Math.abs(moveX - downX);
                // E.g. a move of dx 30, dy 10 with touchSlop 24 counts as horizontal, while dx 20
                // does not.
                if (differenceX > touchSlop && differenceX > differenceY) {
                    // x的滑动距离大于y的滑动距离，同时x的滑动距离要大于touchslop才算成功
                    horizontalSwipe = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                horizontalSwipe = false;
                break;
        }
        // All other events keep normal ScrollView interception.
        return super.onInterceptTouchEvent(ev);
    }

    /* 滚动到底部时触发 */
    public interface OnScrollToBottomListener {
        void onScrollToBottom();
    }
}
