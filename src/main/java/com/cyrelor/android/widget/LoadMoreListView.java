/*
 * A ListView with an auto-loading footer, a bottom-edge listener and pull-to-refresh gating, all
 * driven by one scroll listener installed in initView. onScroll calls
 * OnLoadMoreListener.onLoadMore once when the last row comes into view while loading is set. The
 * caller sets the flag again with showLoading and ends loading with finishLoading, which also
 * hides the footer text when no message is given. onScrollStateChanged enables an attached
 * SwipeRefreshLayout only while the list is at its top. When scrolling stops, it tells
 * OnScrollBottomListener whether the last position is visible.
 */
package com.cyrelor.android.widget;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.widget.SwipeRefreshLayout;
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
public class LoadMoreListView extends ListView {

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
    /**
     * 下拉刷新控件
     */
    private SwipeRefreshLayout swipeLayout;
    /**
     * 创建一个新的实例 LoadMoreListView.
     */
    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 创建一个新的实例 LoadMoreListView.
     */
    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 创建一个新的实例 LoadMoreListView.
     */
    public LoadMoreListView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        footerView = LayoutInflater.from(context).inflate(R.layout.foot_loading_view, null);
        footerText = (TextView) footerView.findViewById(R.id.tv);
        footerLayout = (LinearLayout) footerView.findViewById(R.id.layout_footer);
        footerText.setText("正在加载...");
        // No-op listeners make the footer and its text clickable, so taps are consumed there.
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
        // showLoading makes it visible.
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

                // Refresh is allowed only when the first child is position 0 and its top edge is
                // at or below the top padding. This is rechecked on each scroll-state change, not
                // on every scrolled pixel.
                if (swipeLayout != null && getChildCount() > 0 && getFirstVisiblePosition() == 0
                        && getChildAt(0).getTop() >= getPaddingTop()) {
                    swipeLayout.setEnabled(true);
                } else {
                    if (swipeLayout != null) {
                        swipeLayout.setEnabled(false);
                    }
                }

				//判断滚动到底部
                if (arg1 == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Only checked once scrolling is idle. getCount includes an attached footer,
                    // so the last position is the footer row while it is attached; any other end
                    // position reports onLeaveBottom.
                    if (arg0.getLastVisiblePosition() == (arg0.getCount() - 1)) {
                        //这里监听数据List底部
                        if (scrollBottomListener != null) {
                            scrollBottomListener.onReachBottom();
                        }
                    } else {
                        if (scrollBottomListener != null) {
                            scrollBottomListener.onLeaveBottom();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem + visibleItemCount == totalItemCount && loading) {
                    // firstVisibleItem > 0 stops a list that fits on screen from position 0 from
                    // triggering loads, e.g. first 10 + visible 6 == total 16 does trigger.
                    // loading is cleared before the callback, so further onScroll calls do not
                    // repeat the request.
                    if (totalItemCount > 0 && firstVisibleItem > 0) {
                        loading = false;
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                    }
                }
            }
        });
    }

    /**
     * Both branches reset the text. The text view is made visible again because finishLoading may
     * have hidden it.
     */
    public void showLoading() {
        if (footerView.getVisibility() == View.GONE) {
            footerView.setVisibility(View.VISIBLE);
            footerText.setText("正在加载...");
        } else {
            footerText.setText("正在加载...");
        }
        footerText.setVisibility(VISIBLE);
        loading = true;
    }
    /**
     * A null text is ignored and the current text kept; the loading flag is not touched.
     */
    public void setFooterText(String text){
        if(text != null){
            footerText.setText(text);
        }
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
     * @param msg 完成时显示的消息文字，若为 <code>null</code> 或 "" 则隐藏底部文字
     */
    public void finishLoading(String msg) {
        // TextUtils.isEmpty treats null and "" alike. GONE takes the text out of the footer's
        // layout, leaving only the rest of the footer row.
        if (TextUtils.isEmpty(msg)) {
            footerText.setText("");
            footerText.setVisibility(GONE);
        } else {
            footerText.setText(msg);
            footerText.setVisibility(VISIBLE);
        }
        loading = false;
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
        void onLoadMore();
    }

    public interface OnScrollPositionListener {
        void onAtTop();

        void onNotAtTop();
    }

    /**
     * 设置footer背景色
     */
    public void setFooterBgColor(int color) {
        try {
            // color is a colour resource id. If it is not found, the stack trace is printed and
            // the background stays as it was.
            footerLayout.setBackgroundColor(getResources().getColor(color));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the refresh layout that is toggled on scroll-state changes; while it is null nothing
     * is toggled.
     */
    public void setSwipeIsVaildListenr(SwipeRefreshLayout layout) {
        this.swipeLayout = layout;
    }

    /**
     * 滚动到底部监听器
     */
    public interface OnScrollBottomListener {
        void onReachBottom();

        void onLeaveBottom();
    }

    private OnScrollBottomListener scrollBottomListener;

    /**
     * A null listener stops the reach-bottom and leave-bottom reports.
     */
    public void setOnScrollBottom(OnScrollBottomListener onScrollBottomListener) {

        this.scrollBottomListener = onScrollBottomListener;
    }
}
