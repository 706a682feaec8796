/*
 * A ListView with the same auto-loading footer, plus a second listener that is told about every
 * scroll. initView inflates the footer and attaches it. onScroll calls
 * OnLoadMoreListener.onLoadMore once when the last row becomes visible while loading is set, then
 * clears the flag. showLoading sets the flag again and resets the footer text, and finishLoading
 * shows an end message and clears it. removeFooter and addFooter detach and reattach the same
 * footer view, and setFooterBgColor colours the footer's inner layout from a colour resource.
 */
package com.cyrelor.android.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrelor.android.R;

/**
 * 带加载更多的ListView
 */
public class LoadMoreHeaderListView extends ListView {

    /**
     * 底部布局
     */
    private View footerView;

    /**
     * 底部布局
     */
    private LinearLayout footerLayout;

    /**
     * 底部文本
     */
    private TextView footerText;
    /**
     * 是否允许触发加载更多
     */
    private boolean loading;
    /**
     * 加载更多监听器
     */
    private OnLoadMoreListener loadMoreListener;

    private OnScrollChangeListener scrollChangeListener;

    /**
     * 创建一个新的实例 LoadMoreHeaderListView.
     */
    public LoadMoreHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 创建一个新的实例 LoadMoreHeaderListView.
     */
    public LoadMoreHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 创建一个新的实例 LoadMoreHeaderListView.
     */
    public LoadMoreHeaderListView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        footerView = LayoutInflater.from(context).inflate(R.layout.foot_loading_view, null);
        footerText = (TextView) footerView.findViewById(R.id.tv);
        footerLayout = (LinearLayout) footerView.findViewById(R.id.layout_footer);
        footerText.setText("正在加载...");
        // The empty listeners make the footer and its text clickable, so taps land on them and are
        // consumed there.
        footerText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });
        footerView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });

        // Hidden unless an adapter with two or more items is already present; showLoading reveals
        // it.
        if (getAdapter() == null || getAdapter().getCount() < 2) {
            footerView.setVisibility(View.GONE);
        } else {
            footerView.setVisibility(View.VISIBLE);
        }

        addFooterView(footerView);
        loading = true;

        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem + visibleItemCount == totalItemCount && loading) {
                    // firstVisibleItem is never negative, so this test passes whenever rows exist.
                    // A page that fits on screen from position 0 therefore also triggers a load,
                    // e.g. first 0, visible 5, total 5.
                    if (totalItemCount > 0 && firstVisibleItem >= 0) {
                        loading = false;
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                    }
                }
                // Called on every onScroll callback, whether or not a load was triggered.
                if (scrollChangeListener != null) {

                    scrollChangeListener.onScrollChange();
                }
            }
        });
    }

    /**
     * Both branches reset the text, so any end message from finishLoading is replaced whenever
     * loading is set again.
     */
    public void showLoading() {
        if (footerView.getVisibility() == View.GONE) {
            footerView.setVisibility(View.VISIBLE);
            footerText.setText("正在加载...");
        } else {
            footerText.setText("正在加载...");
        }
        loading = true;
    }

    public void removeFooter() {
        removeFooterView(footerView);
    }

    /**
     * Re-adds the same footer instance that removeFooter detached.
     */
    public void addFooter() {
        addFooterView(footerView);
    }

    /**
     * 设置加载完成
     *
     * @param msg 完成时显示的消息文字，若为 <code>null</code> 或 "" 则清空文字
     */
    public void finishLoading(String msg) {
        if (TextUtils.isEmpty(msg)) {
            footerText.setText("");
        } else {
            footerText.setText(msg);
        }
        loading = false;
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Registers the listener that is notified from every onScroll; null stops the notifications.
     */
    public void setOnMyScrollChange(OnScrollChangeListener listener) {
        this.scrollChangeListener = listener;
    }

    /**
     * 加载更多监听器
     */
    public interface OnLoadMoreListener {
        /**
         * 滚动到底部
         */
        void onLoadMore();
    }

    public interface OnScrollChangeListener {
        void onScrollChange();
    }

    /**
     * 设置footer背景色
     */
    public void setFooterBgColor(int color) {
        // color is a colour resource id resolved through getResources. If it is not found, the
        // stack trace is printed and the background stays as it was.
        try {
            footerLayout.setBackgroundColor(getResources().getColor(color));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
}
