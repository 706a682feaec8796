/*
 * Adds an auto-loading footer to a footer-capable grid. initView inflates a footer row, attaches
 * it, and installs one scroll listener that calls OnLoadMoreListener.loadMore when the last item
 * comes into view. The loading flag makes that callback fire once per page: the listener clears
 * it, showLoading sets it again, and finishLoading clears it while showing a final message. The
 * same scroll listener also toggles an attached SwipeRefreshLayout, so pull-to-refresh is enabled
 * only while the grid sits at its top.
 */
package com.cyrelor.android.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.cyrelor.android.R;

import unnamed.FooterGridView;

/**
 * 带加载更多的GridView
 */
public class LoadMoreGridView extends FooterGridView {

    /**
     * 底部布局
     */
    private View footerView;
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
    /**
     * 下拉刷新控件
     */
    private SwipeRefreshLayout swipeLayout;

    /**
     * 创建一个新的实例 LoadMoreGridView.
     */
    public LoadMoreGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 创建一个新的实例 LoadMoreGridView.
     */
    public LoadMoreGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 创建一个新的实例 LoadMoreGridView.
     */
    public LoadMoreGridView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        footerView = LayoutInflater.from(context).inflate(R.layout.foot_loading_view, null);
        footerText = (TextView) footerView.findViewById(R.id.tv);
        footerText.setText("正在加载...");
        // No-op listeners make the footer and its text clickable, so taps on them are consumed by
        // the footer itself.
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

        // The footer starts hidden unless an adapter with at least two items is already present;
        // showLoading is what makes it visible later.
        if (getAdapter() == null || getAdapter().getCount() < 2) {
            footerView.setVisibility(View.GONE);
        } else {
            footerView.setVisibility(View.VISIBLE);
        }

        addFooterView(footerView);
        // Set at the start so the first scroll to the end can request a page.
        loading = true;

        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
                // Refresh is allowed only when the first child is position 0 and its top edge is
                // not above the top padding, meaning the grid is fully scrolled up. This is
                // rechecked only when the scroll state changes, not on every scrolled pixel.
                if (swipeLayout != null && getChildCount() > 0 && getFirstVisiblePosition() == 0
                        && getChildAt(0).getTop() >= getPaddingTop()) {
                    swipeLayout.setEnabled(true);
                } else {
                    if (swipeLayout != null) {
                        swipeLayout.setEnabled(false);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The end is reached when first plus visible equals total, e.g. 10 + 6 == 16.
                if (firstVisibleItem + visibleItemCount == totalItemCount && loading) {
                    // Requiring firstVisibleItem > 0 skips the case where everything fits on
                    // screen from position 0, so a short first page does not trigger a load.
                    // Clearing loading before the callback keeps repeated onScroll calls from
                    // requesting the same page twice.
                    if (totalItemCount > 0 && firstVisibleItem > 0) {
                        loading = false;
                        if (loadMoreListener != null) {
                            loadMoreListener.loadMore();
                        }
                    }
                }
            }
        });
    }

    /**
     * Sets loading again. The text is reset only when the footer was hidden, so a message left by
     * finishLoading stays while the footer is already visible.
     */
    public void showLoading() {
        if (footerView.getVisibility() == View.GONE) {
            footerView.setVisibility(View.VISIBLE);
            footerText.setText("正在加载...");
        }
        loading = true;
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

    public void removeFooter() {
        removeFooterView(footerView);
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * 加载更多监听器
     */
    public interface OnLoadMoreListener {
        /**
         * 滚动到底部
         */
        void loadMore();
    }

    /**
     * Stores the refresh layout that the scroll listener enables or disables; while it is null the
     * listener leaves refresh alone.
     */
    public void setSwipeIsVaildListenr(SwipeRefreshLayout layout) {
        this.swipeLayout = layout;
    }
}
