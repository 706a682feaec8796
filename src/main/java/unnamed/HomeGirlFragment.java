/*
 * Shows a paged grid of items of one type, taken from the "type" argument, with an auto-scrolling
 * recommendation banner as its header. Data loads once lazily when the view exists and the
 * fragment is visible. It loads again on pull-to-refresh, on load-more from the grid, or on a tap
 * of the error view. Every load goes through loadData; its response is rendered by renderList and,
 * on refresh, by renderRecommend and setupBanner. The fields page and requestId carry request
 * state between calls: page chooses refresh or append, and requestId is echoed back from the last
 * successful response.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.cyrelor.android.widget.LoadMoreGridView;
import com.cyrelor.android.widget.MySwipeRefreshLayout;
import com.cyrelor.android.widget.autoviewpager.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.support.annotation.Nullable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 推荐约战界面
 */
public class HomeGirlFragment extends BaseFragment implements View.OnClickListener, LoadMoreGridView.OnLoadMoreListener {
    /**
     * Kept across view recreation; onCreateView returns it again instead of reinflating.
     */
    private View rootView;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private YuezhanListAdapter adapter;
    private List<YuezhanListBeanNew.ListBean> items = new ArrayList<>();
    private LoadMoreGridView listView;
    private View headerView;//列表头部视图
    private AutoScrollViewPager bannerPager;//推荐的banner
    private TextView bannerTitle;//banner的标题
    private ViewGroup indicatorLayout;//指示器的layout
    /**
     * Last response that had a non-null list. It stays null until then, and that is how both
     * handlers decide whether to show the error view.
     */
    private YuezhanListBeanNew response;//数据源
    private boolean viewCreated;//当前界面是否初始化
    private boolean firstLoad = true;
    private RecommendBannerAdapter bannerAdapter;//banner适配器
    private String type;//约战类型
    private View loadingView;
    private View errorView;
    private View headerLayout;
    private Subscription listSubscription;
    /**
     * Starts at "0" and is replaced by the requestId of each response that has a list, so the next
     * request sends that value.
     */
    private String requestId;
    /**
     * Sent as freshtype. It stays 1 after a load-more until a pull-to-refresh sets it back to 0.
     */
    private int page;//0刷新 1加载更多

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstLoad = true;
        // Falls back to "1" when the arguments carry no type. getArguments() is dereferenced here,
        // so the fragment must be created with an arguments Bundle.
        type = getArguments().getString("type", "1");
        page = 0;
        requestId = "0";
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The reused root is detached from its old parent before being returned, because a View
        // can be added to only one parent.
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
            viewCreated = true;
        } else {
            rootView = inflater.inflate(R.layout.fragment_home_girl, null);
            initViews(rootView);
            viewCreated = true;
            // Runs right after viewCreated is set, since lazyLoad requires it; whether it loads
            // also depends on the inherited visible flag.
            lazyLoad();
        }

        return rootView;
    }

    public void initViews(View view) {
        swipeRefreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {//刷新
                page = 0;
                loadData();
            }
        });
        swipeRefreshLayout.setColorSchemeResources(R.color.progressbar_color);
        adapter = new YuezhanListAdapter(getActivity(), type);
        loadingView = view.findViewById(R.id.first_loading_content);
        errorView = view.findViewById(R.id.layout_error);
        errorView.setOnClickListener(this);

        // The header is inflated on its own and added to the grid, so the banner scrolls together
        // with the list items.
        headerView = View.inflate(getActivity(), R.layout.header_new_yuezhan, null);
        headerLayout = headerView.findViewById(R.id.layout_header);
        bannerPager = (AutoScrollViewPager) headerView.findViewById(R.id.recommend_banner);
        bannerTitle = (TextView) headerView.findViewById(R.id.recommend_banner_title);
        indicatorLayout = (ViewGroup) headerView.findViewById(R.id.recommend_indicator);
        listView = (LoadMoreGridView) view.findViewById(R.id.home_girl_list);
        listView.setLoadMoreListener(this);
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
    }

    @Override
    protected void lazyLoad() {
        // Loads only once. firstLoad is cleared after the first call, so later visibility changes
        // do not reload; refresh, load-more and the error view call loadData directly.
        if (viewCreated && visible) {
            if (firstLoad) {
                loadData();
                firstLoad = false;
            }
        }
    }

    /**
     * 加载数据，包括下拉刷新
     */
    private void loadData() {
        // Each request sends the user uid, page as freshtype, the list type and the requestId left
        // by the previous successful response.
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserUtil.getUserUid(getActivity()));
        params.put("freshtype", page + "");
        params.put("datatype", type);
        params.put("requestId", requestId);
        // Network work runs on the io scheduler and results arrive on the main thread, where the
        // views are changed. The Subscription is kept so onDestroy can cancel it.
        listSubscription = UserApi.getPlayerList(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber<YuezhanListBeanNew>(getContext()) {

            @Override
            public void onSuccess(YuezhanListBeanNew o) {
                handleResponse(o);
            }

            public void handleResponse(YuezhanListBeanNew ylbn) {
                loadingView.setVisibility(View.GONE);
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                listView.showLoading();
                // A response without a list leaves the shown data as it is. The error view appears
                // only when no earlier response has been kept, that is, when nothing has loaded
                // yet.
                if (ylbn != null && ylbn.getList() != null) {//有数据
                    errorView.setVisibility(View.GONE);
                    response = ylbn;
                    requestId = response.getRequestId();
                    //数据源都不为空的情况
                    if (page == 0) {
                        renderList(true);
                    } else {
                        renderList(false);
                    }
                } else if (response == null) {//第一次加载时的数据为空
                    errorView.setVisibility(View.VISIBLE);
                }
                firstLoad = false;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loadingView.setVisibility(View.GONE);
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // As in handleResponse, a failure shows the error view only when nothing has
                // loaded yet; with data on screen, the list stays as it was.
                if (response == null) {
                    errorView.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * 整个列表的渲染
     */
    private void renderList(boolean isRefresh) {
        if (isRefresh) {//下拉则刷新所有的数据
            //头部视图
            renderRecommend();
        }
        // A list of three items or fewer is taken as the last page: loading is finished and the
        // footer removed, so the grid stops asking for more. For example, 3 items end paging while
        // 4 items keep it going.
        if (response.getList() != null) {
            //列表数据的渲染
            adapter.updateList(response.getList(), isRefresh);
            adapter.notifyDataSetChanged();
            if (response.getList().size() <= 3) {//没有更多了
                listView.finishLoading("");
                listView.removeFooter();
            }
        }
    }

    /**
     * 推荐 渲染
     */
    private void renderRecommend() {
        // Indicators from the previous render are removed first, so their count matches the
        // current recommend list.
        indicatorLayout.removeAllViewsInLayout();
        if (response == null || response.getRecommend() == null || response.getRecommend().size() <= 0) {//不显示推荐
            headerView.setVisibility(View.GONE);
            headerLayout.setVisibility(View.GONE);
        } else {//显示推荐
            headerView.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.VISIBLE);
            //添加指示器数据
            for (int i = 0; i < response.getRecommend().size(); i++) {
                // One RadioButton per recommend item, so child i of indicatorLayout corresponds to
                // item i; onPageSelected relies on that mapping.
                RadioButton radioButton = new RadioButton(getActivity());
                radioButton.setBackgroundResource(R.drawable.selector_pager_indicator);
                radioButton.setText(null);
                radioButton.setGravity(Gravity.CENTER);
                indicatorLayout.addView(radioButton);
                // Layout params exist only after addView, so they are read after adding. The cast
                // assumes indicatorLayout gives its children LinearLayout params.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) radioButton.getLayoutParams();
                // Width, height and left margin all use space_5, which makes small square dots
                // with equal gaps.
                lp.setMargins(getResources().getDimensionPixelSize(R.dimen.space_5), 0, 0, 0);
                lp.height = getResources().getDimensionPixelSize(R.dimen.space_5);
                lp.width = getResources().getDimensionPixelSize(R.dimen.space_5);
                radioButton.setLayoutParams(lp);
            }
            //设置推荐banner数据源
            setupBanner();
        }
    }

    /**
     * 渲染banner
     */
    private void setupBanner() {
        // A new adapter is built on each refresh from the current recommend list. Looping is on,
        // so pager positions are mapped back to list indices in onPageSelected.
        bannerAdapter = new RecommendBannerAdapter(getActivity());
        bannerAdapter.setData(response.getRecommend());
        bannerAdapter.setLoop(true);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.setInterval(8000);
        bannerPager.startAutoScroll();
        bannerPager.setPagingEnabled(true);
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // The guard rules out an empty indicator row and a null or empty recommend list.
                // An empty list would make the modulo below divide by zero.
                if (response != null && response.getRecommend() != null && response.getRecommend().size() > 0 && indicatorLayout != null && indicatorLayout.getChildCount() != 0) {
                    // The adapter's real position is reduced modulo the list size to pick both the
                    // indicator and the title. For example, with 3 items a real position of 4
                    // selects index 1.
                    RadioButton radio = (RadioButton) indicatorLayout.getChildAt(bannerAdapter.getRealPosition(arg0) % response.getRecommend().size());
                    if (radio != null) {
                        radio.setChecked(true);
                    }
                    bannerTitle.setText(response.getRecommend().get(bannerAdapter.getRealPosition(arg0) %
                            response.getRecommend().size()).getDesc());
                }
            }

        });
        // Checks the first indicator and shows the title of item 0 directly, so the header matches
        // the starting page.
        if (indicatorLayout != null && indicatorLayout.getChildCount() != 0) {//显示的第一个设置为选中状态
            RadioButton radio = (RadioButton) indicatorLayout.getChildAt(0);
            radio.setChecked(true);
            if (response.getRecommend() != null && response.getRecommend().get(0) != null) {
                bannerTitle.setText(response.getRecommend().get(0).getDesc());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_error://点击重新加载
                // Retries with whatever page and requestId currently hold.
                loadData();
                break;
        }
    }

    @Override
    public void loadMore() {
        // Switches to append mode before loading, so the response reaches renderList with
        // isRefresh false.
        page = 1;
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-scroll restarts only once a banner adapter exists, that is, after setupBanner has
        // run at least once.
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
        // Cancels the pending list request so its handlers no longer run after the fragment is
        // destroyed.
        if (listSubscription != null) listSubscription.unsubscribe();
    }

}
