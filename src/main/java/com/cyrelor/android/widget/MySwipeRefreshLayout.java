/*
 * A SwipeRefreshLayout that does not intercept horizontal gestures, so children that swipe
 * sideways keep them. A gesture counts as horizontal once its x travel from the down point exceeds
 * both the touch slop and its y travel, e.g. dx 30 and dy 10 with a slop of 24. It then stays
 * horizontal until up or cancel, and all other events go through normal interception.
 */
package com.cyrelor.android.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {
	private float downY;
	private float downX;
	private final int touchSlop;
	private boolean horizontalSwipe;

	public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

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
				if (horizontalSwipe) {
					// 如果是横向滑动，则不拦截事件，让event交给子控制器
					return false;
				}
				float moveY = ev.getY();
				float moveX = ev.getX();
				// 获取x和y的滑动距离
				float differenceY = Math.abs(moveY - downY);
				float differenceX = Math.abs(moveX - downX);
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
		return super.onInterceptTouchEvent(ev);
	}
}
