/*
 * Shows player search results for the host search screen and pages through them as the list is
 * scrolled. The fragment registers itself with SearchActivity as the text listener, so each
 * keyword change arrives in onTextChange, which either clears everything or starts a fresh
 * first-page request. The first page is sent with requestId "0"; each later page sends the
 * requestId returned by the previous reply, so the server reply acts as a paging cursor. Both the
 * search and paging subscriptions are cancelled before a new search and in onDestroy, so late
 * replies do not reach a cleared or destroyed list.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.cyrelor.android.R;
import com.cyrelor.android.activity.SearchActivity;
import com.cyrelor.android.activity.UserDetailActivity;
import com.cyrelor.android.bean.YuezhanListBeanNew;
import com.cyrelor.android.util.UserUtil;
import com.cyrelor.android.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.support.annotation.Nullable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 搜索页—监控模块
 */
public class SearchMonitorFragment extends BaseFragment2 implements SearchActivity.SearTextListener {
    private LoadMoreListView listView;
    private Subscription subscription;
    private Subscription pageSubscription;
    /**
     * Backing list for the first page of the current search; item clicks read the tapped user's
     * uid from it by position.
     */
    private List<YuezhanListBeanNew.ListBean> results;
    private YuezhanListAdapter2 adapter;
    private int pageIndex = 0;
    /**
     * Paging cursor: "0" means start of results, and each successful reply overwrites it with the
     * reply's requestId.
     */
    private String requestId = "0";
    /**
     * Sent unchanged as the datatype parameter on every request.
     */
    private String dataType = "1";
    private View emptyView;

    /**
     * Kept so the scroll-driven page request can repeat the current keyword without being passed
     * it.
     */
    private String searchKeyword = "";

    /**
     * Inflates without a parent, then wires the list, adapter and listeners before returning the
     * view.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_monitor, null);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        ((SearchActivity) getActivity()).setSearchListener(this);
        emptyView = view.findViewById(R.id.layout_no_data);
        listView = (LoadMoreListView) view.findViewById(R.id.id_monitor_lv);
        adapter = new YuezhanListAdapter2(getContext());
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滑动停止在最后一项时加载下一页
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    Map<String, String> params = new HashMap<>();
                    params.put("uid", UserUtil.getUserUid(getActivity()));
                    // freshtype "1" with the stored requestId asks for the page after the last one
                    // received, unlike the "0"/"0" first-page request.
                    params.put("freshtype", "1");
                    params.put("datatype", dataType);
                    params.put("requestId", requestId);
                    params.put("search", searchKeyword);
                    pageSubscription = UserApi.getPlayerList(params)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResponseSubscriber<YuezhanListBeanNew>(getContext()) {
                                @Override
                                public void onSuccess(YuezhanListBeanNew ylbn) {
                                    listView.showLoading();
                                    if (ylbn.getList() != null && ylbn.getList().size() > 0) {
                                        emptyView.setVisibility(View.GONE);
                                        requestId = ylbn.getRequestId();
                                        // Page items are added with false, while the first-page
                                        // load passes true, and they go only to the adapter, not
                                        // to results.
                                        adapter.addItems(ylbn.getList(), false);
                                        listView.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        // An empty or null page ends loading with no message, so
                                        // the footer stops asking for more.
                                        listView.finishLoading("");
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    listView.finishLoading("加载失败");
                                    // A failed page request shows the empty view only when nothing
                                    // is listed.
                                    if (adapter.getCount() == 0) {
                                        emptyView.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(results != null && results.size() > 0 &&
                        results.get(position) != null) {
                    String uid = results.get(position).getUid();
                    Intent intent = new Intent(getActivity(), UserDetailActivity.class);
                    intent.putExtra("uid", uid);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * An empty keyword cancels any request in flight and clears the list; results is null until
     * the first search, so before that nothing is touched.
     */
    @Override
    public void onTextChange(String text) {
        this.searchKeyword = text;
        if (TextUtils.isEmpty(text)) {
            if (subscription != null) {
                subscription.unsubscribe();
            }
            if (pageSubscription != null) {
                pageSubscription.unsubscribe();
            }
            if (results != null) {
                listView.finishLoading("");
                results.clear();
                adapter.addItems(results, true);
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            loadSearchResults(text);
        }
    }

    /**
     * Cancelling both subscriptions first keeps a reply for an older keyword or page from landing
     * in the new result list.
     */
    public void loadSearchResults(String text) {
        if (results == null) {
            results = new ArrayList<>();
        }
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (pageSubscription != null) {
            pageSubscription.unsubscribe();
        }
        if (!results.isEmpty()) {
            results.clear();
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserUtil.getUserUid(getActivity()));
        params.put("freshtype", "0");
        params.put("datatype", dataType);
        params.put("requestId", "0");
        params.put("search", searchKeyword);
        subscription = UserApi.getPlayerList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<YuezhanListBeanNew>(getContext()) {

                    @Override
                    public void onSuccess(YuezhanListBeanNew ylbn) {
                        listView.showLoading();
                        if (ylbn.getList() != null && ylbn.getList().size() > 0) {
                            emptyView.setVisibility(View.GONE);
                            results.addAll(ylbn.getList());
                            requestId = ylbn.getRequestId();
                            adapter.addItems(results, true);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                        // A first page with fewer than 4 items is treated as the last one: with 3
                        // items they are shown and loading finishes.
                        if (ylbn.getList() != null && ylbn.getList().size() < 4) {
                            listView.finishLoading("");
                            emptyView.setVisibility(View.GONE);
                        }
                        if (ylbn.getList() == null) {
                            adapter.addItems(results, true);
                            adapter.notifyDataSetChanged();
                            emptyView.setVisibility(View.VISIBLE);
                            listView.finishLoading("");
                        }
                        // Runs after the under-4 check, so a zero-item reply first hides the empty
                        // view there and then shows it here, leaving it visible.
                        if (ylbn.getList() != null && ylbn.getList().size() == 0) {
                            adapter.addItems(results, true);
                            adapter.notifyDataSetChanged();
                            emptyView.setVisibility(View.VISIBLE);
                            listView.finishLoading("");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Unlike a failed page request, a failed first page only shows the failure
                        // text and leaves the empty view as it was.
                        listView.finishLoading("加载失败");
                    }
                });
    }

    @Override
    public void onDestroy() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (pageSubscription != null) {
            pageSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
