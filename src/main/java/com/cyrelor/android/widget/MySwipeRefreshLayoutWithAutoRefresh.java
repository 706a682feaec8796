/*
 * Extends SwipeRefreshLayout so a refresh can be started from code: each constructor binds an
 * AutoRefreshListener to this layout and registers it, and autoRefresh posts an
 * AutoRefreshRunnable, then calls that listener directly.
 */
package com.cyrelor.android.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import unnamed.AutoRefreshRunnable;
import unnamed.AutoRefreshListener;

/**
 * 带自动刷新功能的SwipeRefreshLayout
 */

public class MySwipeRefreshLayoutWithAutoRefresh extends SwipeRefreshLayout {
    SwipeRefreshLayout.OnRefreshListener refreshListener;

    public MySwipeRefreshLayoutWithAutoRefresh(Context context) {
        super(context);
        // Must be assigned before init(), which registers this field; swapping the two calls would
        // register null.
        refreshListener = new AutoRefreshListener(this);
        init();
    }

    public MySwipeRefreshLayoutWithAutoRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshListener = new AutoRefreshListener(this);
        init();

    }

    private void init() {
        setOnRefreshListener(refreshListener);
    }


    public interface OnMyRefreshListener {
        void onMyRefresh();
    }

    public OnMyRefreshListener onMyRefreshListener;

    public void setOnMyRefreshListener(OnMyRefreshListener onMyRefreshListener) {
        this.onMyRefreshListener = onMyRefreshListener;
    }

    public void autoRefresh(){
        // post() queues the runnable on the view's message queue, so the onRefresh call below runs
        // before it.
        post(new AutoRefreshRunnable(this));
        refreshListener.onRefresh();//直接触发刷新回调
        }
}
