/*
 * Shows a paged list of contributions with pull-to-refresh, load-more, and empty and error views,
 * and keeps one inflated layout across view recreations. initViews connects the list, refresh
 * layout and error view to loadFirstPage and loadPage, then starts the first load. Both loaders
 * fetch from YuezhanApi on the io scheduler and handle results on the main thread. They share the
 * items list shown by the adapter and currentPage, the last page number the server reported.
 * loadFirstPage clears and refills items while loadPage appends, and a response with fewer than
 * five entries ends load-more through finishLoading.
 */
package unnamed;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import android.support.annotation.Nullable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ScrollView;
import android.widget.Toast;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.ShouyeContributeBean;
import com.cyrelor.android.widget.LoadMoreListView;
import com.cyrelor.android.widget.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 投稿列表碎片
 */
public class ContributeListFragment extends BaseFragment {
    // 列表控件
    private LoadMoreListView listView;
    // 刷新容器
    private MySwipeRefreshLayout refreshLayout;
    // 第一次加载进度条
    private View firstLoadingView;
    // 空数据视图
    private ScrollView emptyView;
    // 出错页视图
    private View errorView;
    // 列表数据项目数组
    private List<ShouyeContributeBean.ListEntity> items = new ArrayList<>();
    private int loadedCount = 0;
    // 已加载的页码
    private int currentPage = 0;

    /**
     * Kept across onCreateView calls so the inflated layout and its loaded rows survive when the
     * fragment's view is recreated.
     */
    View rootView;
    /**
     * 列表适配器
     */
    ShouyeContributeAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a later call the cached view is first detached from its old parent, since a view can
        // have only one parent; no reload happens on this path.
        if (null != rootView) {
            // 复用已创建的布局，先从旧的父布局中移除
            ViewParent parent = rootView.getParent();
            if (null != parent && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
        } else {
            // initViews, and with it the first load, runs only on this first inflation.
            rootView = inflater.inflate(R.layout.frag_topped_contribute, null);
            initViews(rootView);
        }
        return rootView;
    }

    private void initViews(View view) {
        listView = (LoadMoreListView) view.findViewById(R.id.lv);
        // Load-more asks for the page after currentPage through loadPage.
        listView.setLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadPage(1);
            }
        });
        listView.setFooterBgColor(R.color.white_ffffff);
        firstLoadingView = view.findViewById(R.id.first_loading_content);
        errorView = view.findViewById(R.id.layout_error);
        errorView.setVisibility(View.GONE);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        emptyView = (ScrollView) view.findViewById(R.id.empty);
        refreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.myswiperefreshlayout);
        refreshLayout.setColorSchemeResources(R.color.progressbar_color);
        listView.setSwipeIsVaildListenr(refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFirstPage();
            }
        });
        // The adapter is set up before reload, so the first response has somewhere to render.
        adapter = new ShouyeContributeAdapter(getActivity());
        adapter.setItems(items);
        listView.setAdapter(adapter);
        reload();

    }
    private void reload() {
        loadFirstPage();
    }

    /**
     * Resets the screen to the list before requesting, so an earlier empty or error view does not
     * linger; the second argument here is 0, while loadPage passes currentPage + 1.
     */
    private void loadFirstPage() {
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // subscribeOn runs the request on the io scheduler and observeOn brings every callback
        // back to the main thread, where the views below are touched.
        YuezhanApi.getContributions(1, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        handleSuccess((ShouyeContributeBean) o);
                    }

                    public void handleSuccess(ShouyeContributeBean bean) {
                        firstLoadingView.setVisibility(View.GONE);
                        errorView.setVisibility(View.GONE);
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        // Each first-page response calls showLoading on the list before deciding
                        // whether to call finishLoading again.
                        listView.showLoading();
                        items.clear();
                        // A null body or null list is handled like an empty one: the empty view
                        // replaces the list and items stays cleared.
                        if (bean == null || bean.getList() == null) {
                            emptyView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        } else {
                            if (bean.getList().size() > 0) {
                                currentPage = bean.getPage();
                                // Fewer than five entries, for example three, calls finishLoading
                                // so load-more stops; five or more leaves it active.
                                if (bean.getList().size() < 5) {
                                    listView.finishLoading("");
                                }
                                items.addAll(bean.getList());
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }
                        }
                        // Runs in every branch, so a refresh that returns nothing also removes the
                        // old rows from the list.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // On a non-network error the footer is finished and the current items stay
                        // as they were.
                        listView.showLoading();
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        firstLoadingView.setVisibility(View.GONE);
                        listView.finishLoading("");
                    }

                    @Override
                    public void onNetError(Throwable throwable) {
                        super.onNetError(throwable);
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        firstLoadingView.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void loadPage(int num) {
        // Asks for currentPage + 1, for example 3 when currentPage is 2; currentPage advances only
        // on a non-empty response, so after a failed or empty load-more the next attempt asks for
        // the same page.
        YuezhanApi.getContributions(1, (currentPage + 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        handleSuccess((ShouyeContributeBean) o);
                    }

                    public void handleSuccess(ShouyeContributeBean rankListBean) {
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        listView.showLoading();
                        // A null body returns without notifying the adapter, leaving items
                        // unchanged and finishLoading uncalled.
                        if (rankListBean == null || rankListBean.getList() == null) {
                            return;
                        } else {
                            if (rankListBean.getList().size() < 5) {
                                listView.finishLoading("");
                            }
                            // An empty page shows a toast; since zero is also below five,
                            // finishLoading has already run just above.
                            if (rankListBean.getList().size() <= 0) {
                                Toast.makeText(ContributeListFragment.this.getActivity(), "没有更多新内容了", Toast.LENGTH_SHORT).show();
                            } else {
                                currentPage = rankListBean.getPage();
                                items.addAll(rankListBean.getList());
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        listView.showLoading();
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        // A failed load-more keeps items and currentPage and finishes the footer.
                        listView.finishLoading("");
                    }
                });
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
