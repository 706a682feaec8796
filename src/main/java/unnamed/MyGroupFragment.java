/*
 * Lists the current user's battle groups and handles the rating, finish-confirmation and
 * cancellation actions on each row. onCreateView inflates once and keeps the root view, so
 * initViews runs a single time per fragment instance. initViews registers with EventBus, wires the
 * list, refresh and error views, and issues the first request. loadGroupList fetches the first
 * page and replaces groupList. onLoadMore sets pageMode to 1 so loadPage appends the page after
 * the last entry's bid. The confirm and cancel actions, the quit and change events, and the error
 * layout all lead back to reload.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ScrollView;
import android.widget.Toast;

import com.cyrelor.android.R;
import com.cyrelor.android.activity.OrderCancelMyyuezhanActivity;
import com.cyrelor.android.activity.OrderRatingActivity;
import com.cyrelor.android.bean.EventChangeYuezhanBean;
import com.cyrelor.android.bean.EventQuitYuezhanBean;
import com.cyrelor.android.bean.MyGroupBean;
import com.cyrelor.android.util.NetDialogUtil;
import com.cyrelor.android.util.UserUtil;
import com.cyrelor.android.widget.LoadMoreListView;
import com.cyrelor.android.widget.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shows the current user's groups from YuezhanApi.getMyBattles. Pull-to-refresh and tapping the
 * error layout reload the first page. Load-more pages forward from the last entry's bid.
 */
public class MyGroupFragment extends BaseFragment2 implements LoadMoreListView.OnLoadMoreListener {
    private LoadMoreListView listView;
    private MyGroupAdapter2 adapter;
    private ScrollView emptyView;
    private View firstLoadingView;
    private View rootView;
    private MySwipeRefreshLayout swipeRefreshLayout;//下拉刷新控件
    private NetDialogUtil netDialog;
    private View errorLayout;
    private int lastBid = 0; //上一页最后一条bid
    private int pageMode = 0; // 0 刷新  1 加载更多
    /**
     * Only the finish-confirmation request is kept, so onDestroy can unsubscribe it; a later
     * confirm tap overwrites the stored subscription.
     */
    private Subscription confirmSubscription;
    /**
     * Backing data handed to the adapter in initViews; every change to it below is followed by
     * adapter.notifyDataSetChanged.
     */
    List<MyGroupBean.ListEntity> groupList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_my_group, null);
            initViews(rootView);
        }
        return rootView;
    }

    /**
     * Runs once per instance, from the first onCreateView. The EventBus registration made here is
     * paired with the unregister in onDestroy.
     */
    private void initViews(View rootView) {
        EventBus.getDefault().register(this);
        listView = (LoadMoreListView) rootView.findViewById(R.id.lv_group);
        listView.setLoadMoreListener(this);

        firstLoadingView = rootView.findViewById(R.id.first_loading_content);
        errorLayout = rootView.findViewById(R.id.layout_error);
        // Starts hidden; only onNetError in loadGroupList makes it visible, and tapping it calls
        // reload.
        errorLayout.setVisibility(View.GONE);
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        emptyView = (ScrollView) rootView.findViewById(R.id.empty);
        swipeRefreshLayout = (MySwipeRefreshLayout) rootView.findViewById(R.id.myswiperefreshlayout);//下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh requests the first page directly; each result path of
                // loadGroupList stops the spinner.
                loadGroupList();
            }
        });
        //设置颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.progressbar_color);
        //把ListView添加到刷新控件中
        listView.setSwipeIsVaildListenr(swipeRefreshLayout);
        adapter = new MyGroupAdapter2(getActivity());
        // The adapter is given groupList here, before any data arrives, so later fills only need
        // notifyDataSetChanged.
        adapter.setData(groupList);
        listView.setAdapter(adapter);
        // Row actions from the adapter: rate, confirm the finish and then rate, and cancel.
        adapter.setOrderListener(new OrderActionListener() {
            @Override
            public void onEvaluate(MyGroupBean.ListEntity groupListEntity) {
                if (groupListEntity != null) {
                    Intent intent = new Intent(getActivity(), OrderRatingActivity.class);
                    intent.putExtra("battle_id", groupListEntity.getBid());
                    if (groupListEntity.getUserinfo() != null) {
                        intent.putExtra("user_nick", groupListEntity.getUserinfo().getNickname() == null ? "" : groupListEntity.getUserinfo().getNickname());
                        intent.putExtra("user_avatar", groupListEntity.getUserinfo().getAvatar() == null ? "" : groupListEntity.getUserinfo().getAvatar());
                        intent.putExtra("level_uid", groupListEntity.getUserinfo().getUid() == null ? "" : groupListEntity.getUserinfo().getUid());
                        intent.putExtra("user_level", groupListEntity.getUserinfo().getLevel());
                    }
                    startActivity(intent);
                }
            }

            @Override
            public void onConfirmFinish(final MyGroupBean.ListEntity groupListEntity) {
                if (groupListEntity != null) {
                    confirmSubscription = YuezhanApi.assignBattle(groupListEntity.getBid())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResponseSubscriber<String>() {
                                @Override
                                public void onSuccess(String s) {
                                    openRating(s);
                                }

                                public void openRating(String s) {
                                    // reload is started before the rating activity, so the list
                                    // request runs while that screen is shown.
                                    reload();
                                    Intent intent = new Intent(getActivity(), OrderRatingActivity.class);
                                    intent.putExtra("battle_id", groupListEntity.getBid());
                                    if (groupListEntity.getUserinfo() != null) {
                                        intent.putExtra("user_nick", groupListEntity.getUserinfo().getNickname() == null ? "" : groupListEntity.getUserinfo().getNickname());
                                        intent.putExtra("user_avatar", groupListEntity.getUserinfo().getAvatar() == null ? "" : groupListEntity.getUserinfo().getAvatar());
                                        intent.putExtra("level_uid", groupListEntity.getUserinfo().getUid() == null ? "" : groupListEntity.getUserinfo().getUid());
                                        intent.putExtra("user_level", groupListEntity.getUserinfo().getLevel());
                                    }
                                    startActivity(intent);
                                }
                            });
                }
            }

            @Override
            public void onCancelAppointment(MyGroupBean.ListEntity entity) {
                // Direct cancellation through UserApi happens only when an order status exists and
                // its game status is 0. When the order status is missing or the game status is not
                // 0, the cancel screen is opened instead.
                if (entity != null && entity.getOrder_status() != null
                        && entity.getOrder_status().getGame_status() == 0) {
                    // Uses the current user's uid and the row's order code; success only reloads
                    // the list and opens no screen.
                    UserApi.cancelOrder(UserUtil.getUserUid(getContext()), entity.getCode())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResponseSubscriber<String>(getContext()) {
                                @Override
                                public void onSuccess(String s) {
                                    openRating(s);
                                }

                                public void openRating(String s) {
                                    reload();
                                }
                            });
                } else {
                    Intent intent = new Intent(getActivity(), OrderCancelMyyuezhanActivity.class);
                    // The bid is sent here as a String through string concatenation. The rating
                    // screens above pass it with getBid's own type.
                    intent.putExtra("battle_id", "" + entity.getBid());
                    // A null order code is sent as an empty string, so the extra is always
                    // present.
                    if (entity.getCode() != null) {
                        intent.putExtra("orderno", entity.getCode());
                    } else {
                        intent.putExtra("orderno", "");
                    }
                    startActivity(intent);
                }
            }

        });
        // Runs after the adapter and all listeners are set, so the first result can be bound and
        // its callbacks can reach every view.
        reload();
    }

    private void reload() {
        netDialog = new NetDialogUtil(getActivity());
        loadGroupList();
    }

    //请求接口
    private void loadGroupList() {
        // Always asks for the first page, with bid 0 and mode 0, whatever lastBid and pageMode
        // hold, and it updates neither field.
        YuezhanApi.getMyBattles(UserUtil.getUserUid(getContext()), 0, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<MyGroupBean>(getActivity()) {

                    @Override
                    public void onSuccess(MyGroupBean myGroupBean) {
                        handleResult(myGroupBean);
                    }

                    public void handleResult(MyGroupBean myGroupBean) {
                        // Any successful response removes both the first-load placeholder and the
                        // error layout, even when the list is empty.
                        firstLoadingView.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.GONE);
                        if (myGroupBean != null && myGroupBean.getList() != null) {
                            listView.setVisibility(View.VISIBLE);
                            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            // Fewer than 5 entries is taken as the end of the data, so
                            // finishLoading follows showLoading. For example, 3 entries end
                            // paging, while 5 or more leave only showLoading in effect.
                            listView.showLoading();
                            if (myGroupBean.getList().size() < 5) {
                                listView.finishLoading("");
                            }
                            if (myGroupBean.getList().size() <= 0) {
                                emptyView.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            } else {
                                // A non-empty first page replaces the whole list rather than
                                // appending to it.
                                groupList.clear();
                                emptyView.setVisibility(View.GONE);

                                groupList.addAll(myGroupBean.getList());
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // A null bean or a null list is shown the same way as an empty list.
                            emptyView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        listView.showLoading();
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        firstLoadingView.setVisibility(View.GONE);
                        listView.finishLoading("");
                    }

                    @Override
                    public void onNetError(Throwable e) {
                        // Network failures show the error layout, whose click handler calls reload
                        // to retry.
                        super.onNetError(e);
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        firstLoadingView.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    }


                });

    }

    //请求下一页数据
    private void loadPage() {
        if (pageMode == 0) {  //刷新
            lastBid = 0;
        } else {
            // Paging continues after the bid of the last entry held. If the list is empty or that
            // entry is null, lastBid keeps the value from the previous request.
            if (groupList != null && 0 < groupList.size()) {
                int lastIndex = groupList.size() - 1;
                if (groupList.get(lastIndex) != null) {
                    lastBid = groupList.get(lastIndex).getBid();
                }

            }
        }
        // The server receives the cursor bid and the mode; with mode 1 the response is expected to
        // hold the entries after lastBid.
        YuezhanApi.getMyBattles(UserUtil.getUserUid(getContext()), lastBid, pageMode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<MyGroupBean>(getActivity()) {

                    @Override
                    public void onSuccess(MyGroupBean myGroupBean) {
                        handleResult(myGroupBean);
                    }

                    public void handleResult(MyGroupBean myGroupBean) {
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        listView.showLoading();
                        if (myGroupBean != null && myGroupBean.getList() != null) {
                            // Uses the same threshold of 5 as the first page: a short page ends
                            // load-more.
                            if (myGroupBean.getList().size() < 5) {
                                listView.finishLoading("");
                            }

                            // An empty page only shows a toast; the list and the adapter's data
                            // stay as they were.
                            if (myGroupBean.getList().size() <= 0) {
                                Toast.makeText(getActivity(), "没有更多新内容了", Toast.LENGTH_SHORT).show();
                            } else {
                                // Mode 0 replaces the list; any other mode appends the page to the
                                // end.
                                if (pageMode == 0) {
                                    groupList.clear();
                                    groupList.addAll(myGroupBean.getList());
                                } else {
                                    groupList.addAll(myGroupBean.getList());
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        listView.showLoading();
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        listView.finishLoading("");
                    }
                });

    }

    @Override
    public void onLoadMore() {
        // pageMode is left at 1 after this, since only loadPage reads it.
        pageMode = 1;
        loadPage();
    }

    //退出约战
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventQuitYuezhanBean bean) {
        // Only a quit event whose flag is true triggers a full reload of the first page.
        if (true == bean.isQuit()) {
            reload();
        }
    }

    //约战变更
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventChangeYuezhanBean bean) {
        // Only a change event whose flag is true triggers a reload.
        if (true == bean.getIsChange()) {
            reload();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (confirmSubscription != null) {
            confirmSubscription.unsubscribe();
        }
        EventBus.getDefault().unregister(this);
    }

}
