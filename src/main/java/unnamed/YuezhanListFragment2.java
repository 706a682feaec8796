/*
 * Shows one paged list of entries fetched from a remote API, with pull-to-refresh, load-more at
 * the bottom and a looping, auto-scrolling banner header built from the response's recommend
 * items. The type argument selects which data set is requested, and each successful response
 * supplies a requestId that the next request sends back. lazyLoad starts the first fetch once the
 * view exists and the fragment is visible. After that, refresh, load-more and the error view each
 * call loadData, and handleResult routes the response into the list and, on a refresh, into the
 * banner.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.YuezhanListBeanNew;
import com.cyrelor.android.util.UserUtil;
import com.cyrelor.android.widget.LoadMoreListView;
import com.cyrelor.android.widget.MySwipeRefreshLayout;
import com.cyrelor.android.widget.autoviewpager.AutoScrollViewPager;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.support.annotation.Nullable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class YuezhanListFragment2 extends BaseFragment implements View.OnClickListener, LoadMoreListView.OnLoadMoreListener {

    private View rootView;
    private LoadMoreListView listView;
    private YuezhanListAdapter2 adapter;
    private MySwipeRefreshLayout refreshLayout;
    /**
     * 0 asks for a refresh and 1 for the next page. refreshListener and onLoadMore set it just
     * before calling loadData, and handleResult reads it to decide whether to rebind the banner
     * and which flag to pass to addItems.
     */
    private int refreshType;
    /**
     * Starts at "0" and is replaced by the requestId of each successful response, so every request
     * carries the value from the previous response.
     */
    private String requestId;
    private View loadingView;
    private View errorView;
    /**
     * Stays true until the first success callback, even one carrying an empty list. While it is
     * true, failures show the full-screen error view; after that, a failure leaves the list as it
     * is.
     */
    private boolean firstLoad;
    private String type;
    private View headerView;
    private View bannerLayout;
    private AutoScrollViewPager bannerPager;
    private TextView bannerTitle;
    private ViewGroup indicatorLayout;
    private RecommendBannerAdapter bannerAdapter;

    private YuezhanListBeanNew listData;
    private Subscription listSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        firstLoad = true;
        // getArguments must be non-null at this point; a missing "type" key falls back to "1".
        type = getArguments().getString("type", "1");
        refreshType = 0;
        requestId = "0";//创造请求ID
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
            // Both branches mark the view ready for lazyLoad, but only a fresh inflation calls
            // lazyLoad directly; a reused view depends on a later lazyLoad call.
            isPrepared = true;
            v = rootView;
        } else {

            // A cached root is returned instead of inflating again, after being detached from its
            // old parent, because a View can have only one parent.
            rootView = inflater.inflate(R.layout.fragment_home_child_new, null);
            initViews(rootView);
            isPrepared = true;
            lazyLoad();
            v = rootView;
        }
        return v;
    }

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshType = 0;
            loadData();
        }
    };

    public void initViews(View view) {

        refreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setColorSchemeResources(R.color.progressbar_color);
        adapter = new YuezhanListAdapter2(getActivity());

        loadingView = view.findViewById(R.id.first_loading_content);
        errorView = view.findViewById(R.id.layout_error);
        errorView.setOnClickListener(this);

        // 头部试图，用来布置banner推荐
        headerView = View.inflate(getActivity(), R.layout.header_new_yuezhan, null);
        bannerLayout = headerView.findViewById(R.id.layout_header);
        bannerPager = (AutoScrollViewPager) headerView.findViewById(R.id.recommend_banner);
        bannerTitle = (TextView) headerView.findViewById(R.id.recommend_banner_title);
        indicatorLayout = (ViewGroup) headerView.findViewById(R.id.recommend_indicator);

        // listView
        listView = (LoadMoreListView) view.findViewById(R.id.new_home_list);
        listView.setLoadMoreListener(this);
        // The banner header is added once, before the adapter is set; bindRecommend shows or hides
        // it rather than removing it.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
    }

    /**
     * Sends the user id, the current refreshType, the list type and the last requestId. The
     * request runs on the io scheduler and results arrive on the main thread, so the callbacks can
     * touch views directly.
     */
    private void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserUtil.getUserUid(getActivity()));
        map.put("freshtype", refreshType + "");
        map.put("datatype", type);
        map.put("requestId", requestId);

        // The subscription is kept so that onDestroy can cancel a request still in flight.
        listSubscription = UserApi.getPlayerList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(getContext()) {
                    @Override
                    public void onSuccess(Object data) {
                        handleResult((YuezhanListBeanNew) data);
                    }

                    public void handleResult(YuezhanListBeanNew result) {
                        loadingView.setVisibility(View.GONE);

                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        listView.showLoading();
                        if (result != null && result.getList() != null) {
                            errorView.setVisibility(View.GONE);
                            listData = result;
                            // Stored here so that the next refresh or load-more sends this value
                            // back.
                            requestId = listData.getRequestId();
                            // Only a refresh rebinds the banner; a load-more leaves the banner as
                            // it is.
                            if (refreshType == 0) {//下拉刷新
                                showList(true);
                            } else {
                                showList(false);
                            }

                        } else {
                            // After the first response, an empty result keeps whatever the list
                            // already shows.
                            if (firstLoad) {
                                errorView.setVisibility(View.VISIBLE);
                            }
                        }

                        firstLoad = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadingView.setVisibility(View.GONE);
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        if (firstLoad) {
                            errorView.setVisibility(View.VISIBLE);
                        }
                    }


                });
    }

    /**
     * 列表摆放
     *
     * @param isRefresh 是否是下拉刷新
     */
    private void showList(boolean isRefresh) {
        if (isRefresh) {
            bindRecommend();
        }


        if (listData.getList() != null) {
            adapter.addItems(listData.getList(), isRefresh);
            adapter.notifyDataSetChanged();
            // A response of three items or fewer ends load-more through finishLoading. For
            // example, a page of 3 stops further loading, while a page of 4 does not.
            if (listData.getList().size() <= 3) {
                listView.finishLoading("");
            }
        }

    }

    /**
     * 轮播图
     */
    private void bindRecommend() {
        // 每次绑定banner，都重新装载试题同时更新指示器 所以一开始清空指示器的视图
        indicatorLayout.removeAllViewsInLayout();

        // With no recommend items, the whole header and the banner are hidden. Otherwise one
        // indicator dot is added per item, and then the pager is set up.
        if (listData == null || listData.getRecommend() == null || listData.getRecommend().size() <= 0) {
            headerView.setVisibility(View.GONE);
            bannerLayout.setVisibility(View.GONE);
        } else {
            headerView.setVisibility(View.VISIBLE);
            bannerLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < listData.getRecommend().size(); i++) {
                RadioButton rb = new RadioButton(getActivity());
                rb.setBackgroundResource(R.drawable.selector_pager_indicator);
                rb.setText(null);
                rb.setGravity(Gravity.CENTER);
                indicatorLayout.addView(rb);// 为指示器视图填充试图

                // 遍历摆拜指示器 圆点样式 以及位置
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rb.getLayoutParams();
                // The cast holds only while indicatorLayout is a LinearLayout, whose addView gives
                // the child LinearLayout.LayoutParams. Each dot gets the space_5 size for width,
                // height and left margin.
                layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.space_5), 0, 0, 0);
                layoutParams.height = getResources().getDimensionPixelSize(R.dimen.space_5);
                layoutParams.width = getResources().getDimensionPixelSize(R.dimen.space_5);
                rb.setLayoutParams(layoutParams);
            }
            setupBanner();
        }
    }

    /**
     * 滑动圆点相关设置
     */
    private void setupBanner() {
        // A new adapter replaces the old one on every refresh that has recommend items, so the
        // pager always reflects the latest data.
        bannerAdapter = new RecommendBannerAdapter(getActivity());
        bannerAdapter.setData(listData.getRecommend());
        bannerAdapter.setLoop(true);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.setInterval(8000);
        bannerPager.startAutoScroll();
        bannerPager.setPagingEnabled(true);

        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (listData == null || listData.getRecommend() == null || listData.getRecommend().size() <= 0) return;
                if (indicatorLayout == null || indicatorLayout.getChildCount() == 0) return;
                // Positions from the looping adapter are mapped back to real positions and wrapped
                // by the item count. For example, with 3 items a real position of 4 checks dot 1
                // and shows title 1. The guards above return early if the data or the dots are
                // gone.
                RadioButton rb = (RadioButton) indicatorLayout.getChildAt(bannerAdapter.getRealPosition(position) % listData.getRecommend().size());
                if (rb != null) {
                    rb.setChecked(true);
                }

                bannerTitle.setText(listData.getRecommend().get(bannerAdapter.getRealPosition(position) %
                        listData.getRecommend().size()).getDesc());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // The listener fires only on later page changes, so the first dot and the first title are
        // set here directly.
        if (indicatorLayout != null && indicatorLayout.getChildCount() != 0) {
            RadioButton rb = (RadioButton) indicatorLayout.getChildAt(0);
            rb.setChecked(true);
            if (listData.getRecommend() != null && listData.getRecommend().get(0) != null) {
                bannerTitle.setText(listData.getRecommend().get(0).getDesc());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_error:
                // Retries with whatever refreshType was last set, so a failure during a load-more
                // retries a load-more.
                loadData();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DynamicItemHolder flag) {

    }


    @Override
    public void onVisible() {
        super.onVisible();
    }

    @Override
    protected void lazyLoad() {
        // All three must hold: the view is built, the fragment is visible, and no success callback
        // has run yet. Once data has arrived, later visibility changes do not refetch, but after a
        // failure this condition still holds.
        if (isPrepared && visible && firstLoad) {
            Log.e("wl", "type===" + type);
            loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-scroll restarts only once setupBanner has created an adapter; onPause stops it
        // while the fragment is paused.
        if (bannerPager != null && bannerAdapter != null) {
            bannerPager.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerPager != null) {
            bannerPager.stopAutoScroll();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels any pending request so its callbacks no longer touch this fragment's views; the
        // unregister pairs with the register in onCreate.
        if (listSubscription != null) listSubscription.unsubscribe();
    }

    @Override
    public void onLoadMore() {
        // Marks the next request as a page load; pull-to-refresh sets it back to 0 through
        // refreshListener.
        refreshType = 1;
        loadData();
    }
}
