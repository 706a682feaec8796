/*
 * Lists the groups the user has joined, with pull-to-refresh, paging and a per-row confirm action.
 * The view is built once, and initViews wires the list, refresh layout and adapter and then calls
 * initData, which triggers loadGroups for the first page. Swipe refresh also calls loadGroups,
 * while load-more sets loadMode to 1 and calls loadMoreGroups with the last group's bid as the
 * cursor. All responses are handled on the main thread and change the shared groups list given to
 * the adapter before notifyDataSetChanged. A confirmed row calls getReceiveBattle and then
 * reloads, and onDestroy unsubscribes the three stored subscriptions.
 */
package unnamed;

import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import android.support.annotation.Nullable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ScrollView;
import android.widget.Toast;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.MyGroupBean;
import com.cyrelor.android.util.NetDialogUtil;
import com.cyrelor.android.util.UserUtil;
import com.cyrelor.android.widget.LoadMoreListView;
import com.cyrelor.android.widget.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我加入的乐站
 */
public class MyEnterFragment extends BaseFragment2 implements LoadMoreListView.OnLoadMoreListener {
    private View rootView;
    private ScrollView emptyView;
    private LoadMoreListView listView;
    private MyGroupAdapter groupAdapter;
    private View loadingView;
    private View errorView;
    private MySwipeRefreshLayout refreshLayout;
    /**
     * The paging cursor sent with loadMoreGroups. When groups is empty in mode 1, it keeps its
     * previous value.
     */
    private int lastBid = 0;
    private NetDialogUtil waitDialog;
    /**
     * These three fields are kept so onDestroy can unsubscribe. Each holds only the most recent
     * request of its kind.
     */
    private Subscription joinSubscription;
    private Subscription groupsSubscription;
    private Subscription moreSubscription;
    private int loadMode = 0;//0为刷新，1为更多
    String userUid = "";//现在用户id
    /**
     * This list is handed to the adapter through setList. Only the main-thread load callbacks
     * change it, each followed by notifyDataSetChanged.
     */
    List<MyGroupBean.ListEntity> groups = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A recreated view reuses the root after detaching it from its old parent. No reload
        // happens on this path, since initData runs only from initViews, the retry and the confirm
        // callback.
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_my_enter, null);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        listView = (LoadMoreListView) rootView.findViewById(R.id.lv_enter);
        listView.setLoadMoreListener(this);
        loadingView = rootView.findViewById(R.id.first_loading_content);
        errorView = rootView.findViewById(R.id.layout_error);
        errorView.setVisibility(View.GONE);
        // Retry goes through initData and repeats the whole first-page load.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        //没有乐站
        emptyView = (ScrollView) rootView.findViewById(R.id.empty);
        refreshLayout = (MySwipeRefreshLayout) rootView.findViewById(R.id.myswiperefreshlayout);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the first page through loadGroups, not through
                // loadMoreGroups.
                loadGroups();
            }
        });
        refreshLayout.setColorSchemeResources(R.color.progressbar_color);
        listView.setSwipeIsVaildListenr(refreshLayout);

        groupAdapter = new MyGroupAdapter(getActivity());
        groupAdapter.setList(groups);
        listView.setAdapter(groupAdapter);

        groupAdapter.setOnSureClickListener(new MyGroupAdapter.OnSureClickListener() {
            @Override
            public void onSureClick(MyGroupBean.ListEntity listEntity) {
                Log.d("gdhrre", "Receive---");
                if (listEntity != null) {
                    final NetDialogUtil netDialogUtil = new NetDialogUtil(getActivity());
                    netDialogUtil.showWaitDialog();
                    joinSubscription = YuezhanApi.getReceiveBattle(listEntity.getBid()).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResponseSubscriber() {
                                @Override
                                public void onSuccess(Object o) {
                                    onGroupJoined((String) o);
                                }

                                public void onGroupJoined(String s) {
                                    Log.d("gdhrre", "Receive---onSuccess");
                                    netDialogUtil.hideWaitDialog();
                                    initData();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    netDialogUtil.hideWaitDialog();
                                }
                            });
                }
            }
        });

        // The first load starts as soon as the views are built, with no visibility check.
        initData();
    }

    private void initData() {
        // Stores the current user id in userUid before loading; loadGroups reads the id from
        // UserUtil again on its own.
        userUid = UserUtil.getUserUid(getActivity());
        waitDialog = new NetDialogUtil(getActivity());
        loadGroups();

    }

    private void loadGroups() {
        // Requests with cursor 0 and mode 0, the same values loadMoreGroups uses for a refresh.
        groupsSubscription = YuezhanApi.getMyJoinBattles(UserUtil.getUserUid(getContext()), 0, 0).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        showGroups((MyGroupBean) o);
                    }

                    public void showGroups(MyGroupBean groupBean) {
                        loadingView.setVisibility(View.GONE);
                        errorView.setVisibility(View.GONE);
                        if (groupBean != null && groupBean.getList() != null) {
                            // The refresh spinner is stopped here only when the response carries a
                            // list; otherwise it is left as it is.
                            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                                refreshLayout.setRefreshing(false);
                            }
                            listView.showLoading();
                            listView.setVisibility(View.VISIBLE);
                            // Fewer than 5 groups ends paging. For example, 3 groups are shown and
                            // the footer is finished, while 0 groups shows the empty view and
                            // hides the list.
                            if (groupBean.getList().size() < 5) {
                                listView.finishLoading("");
                            }
                            if (groupBean.getList().size() <= 0) {
                                emptyView.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                                // The same list object is cleared and refilled rather than
                                // replaced, so the list given to setList is the one that changes.
                                groups.clear();
                                groups.addAll(groupBean.getList());
                                groupAdapter.notifyDataSetChanged();
                            }

                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A general error stops the spinner, hides the loading view and ends
                        // paging without showing the error view. onNetError below instead shows
                        // the error view, whose click retries.
                        super.onError(e);
                        listView.showLoading();
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        loadingView.setVisibility(View.GONE);
                        listView.finishLoading("");
                    }

                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        loadingView.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // Marks this as an append, so loadMoreGroups uses the last bid as the cursor and adds to
        // groups.
        loadMode = 1;
        loadMoreGroups();
    }

    private void loadMoreGroups() {

        // Mode 0 uses cursor 0. Mode 1 uses the bid of the last group; for example, a last bid of
        // 42 sends (uid, 42, 1). If groups is empty or its last entry is null, lastBid keeps its
        // earlier value.
        if (loadMode == 0) {
            lastBid = 0;
        } else {
            if (groups != null && groups.size() > 0) {
                int index = groups.size() - 1;
                if (groups.get(index) != null) {
                    lastBid = groups.get(index).getBid();
                }
            }
        }
        moreSubscription = YuezhanApi.getMyJoinBattles(UserUtil.getUserUid(getContext()), lastBid, loadMode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        showMoreGroups((MyGroupBean) o);
                    }

                    public void showMoreGroups(MyGroupBean groupBean) {
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        listView.showLoading();
                        if (groupBean != null && groupBean.getList() != null) {
                            // The same fewer-than-5 rule ends paging. An empty page shows a toast
                            // and leaves groups unchanged.
                            if (groupBean.getList().size() < 5) {
                                listView.finishLoading("");
                            }
                            if (groupBean.getList().size() <= 0) {
                                Toast.makeText(getActivity(), "没有更多新内容了", Toast.LENGTH_SHORT).show();

                            } else {
                                // Mode 0 replaces the contents of groups and mode 1 appends to
                                // them.
                                if (loadMode == 0) {
                                    groups.clear();
                                    groups.addAll(groupBean.getList());
                                } else {
                                    groups.addAll(groupBean.getList());
                                }
                            }
                            groupAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure, paging is ended and the spinner stopped; no error view or
                        // toast is shown.
                        super.onError(e);
                        listView.showLoading();
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        listView.finishLoading("");
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops delivery to callbacks that would otherwise touch this fragment's
        // views and dialogs after it is destroyed.
        if (joinSubscription != null) joinSubscription.unsubscribe();
        if (groupsSubscription != null) groupsSubscription.unsubscribe();
        if (moreSubscription != null) moreSubscription.unsubscribe();
    }

}
