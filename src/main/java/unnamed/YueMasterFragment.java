/*
 * Shows a paged, pull-to-refresh list of YuezhanListBean items filtered by begin time, server and
 * rank, with a picker for each filter and per-row like, comment, share and report actions.
 * onCreate loads the server and rank choices from the shared-preferences cache, or from the
 * network when the cache is empty, and registers on EventBus. onCreateView wires the views once
 * and starts the first load. loadData replaces the list from the first page, while loadMore
 * appends the next page. Both drop items whose pattern is 0 and stop paging after a page of fewer
 * than 30 items.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.activity.SendCommentActivity;
import com.cyrelor.android.activity.YuezhanOneToOneActivity;
import com.cyrelor.android.bean.GameRank;
import com.cyrelor.android.bean.GameRelativeInfoBean;
import com.cyrelor.android.bean.GameServer;
import com.cyrelor.android.bean.YuezhanListBean;
import com.cyrelor.android.util.GsonUtil;
import com.cyrelor.android.util.NetDialogUtil;
import com.cyrelor.android.util.PickerViewUtil;
import com.cyrelor.android.util.SharedPreferencesUtils;
import com.cyrelor.android.util.SmallFuctionUtil;
import com.cyrelor.android.util.StartLoginUtil;
import com.cyrelor.android.util.StringUtil;
import com.cyrelor.android.util.UserUtil;
import com.cyrelor.android.widget.LikeImageView;
import com.cyrelor.android.widget.LoadMoreListView;
import com.cyrelor.android.widget.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import android.support.annotation.Nullable;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 页面功能：约战-约大神界面
 */
public class YueMasterFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, YuezhanItemListener, LoadMoreListView.OnLoadMoreListener {
    private static final String TAG = "YueMasterFragment";
    /**
     * Kept across view recreation, so onCreateView reuses the inflated tree instead of inflating
     * and loading again.
     */
    private View rootView;

    /**
     * Read from the arguments in onCreate, falling back to 1 when the key is absent.
     */
    private String type;

    /**
     * Sent as lastgameid by loadData; refresh, retry and every filter change reset it to 0 first,
     * so those reloads start at the first page.
     */
    private String lastGameId = "0";
    /**
     * Current filter values as strings; each stays 0 until the user picks a value, and all three
     * go into every request.
     */
    private String beginTime = "0";
    private String serverId = "0";
    private String rankId = "0";

    private TextView timeView;
    private TextView serverView;
    private TextView rankView;

    /**
     * Picker choices, replaced wholesale by the cached or freshly fetched GameRelativeInfoBean
     * lists; they stay empty until one of those arrives.
     */
    private List<GameServer> servers = new ArrayList<>();
    private List<GameRank> ranks = new ArrayList<>();

    private YuezhanListAdapter3 adapter;
    /**
     * Backing list shared with the adapter; it is changed in place and followed by
     * notifyDataSetChanged, never reassigned.
     */
    private List<YuezhanListBean.ListBean> dataList = new ArrayList<>();

    private View loadingView;
    private View emptyView;
    private View errorView;
    private TextView errorTextView;

    private LoadMoreListView listView;
    /**
     * Last page received; loadMore takes its cursor from this response's final item rather than
     * from lastGameId.
     */
    private YuezhanListBean lastResponse;

    private MySwipeRefreshLayout refreshLayout;

    /**
     * Row last tapped or opened for commenting; the comment event writes the new comment into it.
     */
    private YuezhanListBean.ListBean selectedItem;
    /**
     * Shown only on retry from the error view; both the success and onError handlers of loadData
     * hide it.
     */
    private NetDialogUtil waitDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must not be null here, or this line throws.
        type = getArguments().getString("type", "1");
        // Fetching the picker choices starts before any view exists, so the lists can be filled
        // before the user opens a picker.
        loadCachedGameInfo();

        // Registered for the whole fragment lifetime, including while the view is detached;
        // onDestroy removes the registration.
        EventBus.getDefault().register(this);
    }

    //读取缓存里的游戏相关信息
    private void loadCachedGameInfo() {
        // The gameinfo key holds the GameRelativeInfoBean that requestGameInfo serialized to JSON.
        String dataString = (String) SharedPreferencesUtils.getParam(getActivity(), "gameinfo", "");
        if (!TextUtils.isEmpty(dataString)) {
            GameRelativeInfoBean bean = GsonUtil.GsonToBean(dataString, GameRelativeInfoBean.class);
            // If the cached text parses to null, the lists keep their current values and no
            // network request is made.
            if (bean != null) {
                servers = bean.getServer();
                ranks = bean.getRank();
            }
        } else {
            //没有缓存数据去拉取
            requestGameInfo();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a later call the cached tree is first detached from its old parent, because a view
        // with a parent cannot be added to another one.
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_yue_master, null);
            // initViews must run first: setupAdapter needs listView and immediately starts the
            // first load.
            initViews();
            setupAdapter();
        }
        return rootView;
    }

    private void initViews() {
        loadingView = rootView.findViewById(R.id.first_loading_content);
        emptyView = rootView.findViewById(R.id.tv_no_data);
        errorView = rootView.findViewById(R.id.layout_error);
        errorTextView = (TextView) rootView.findViewById(R.id.tv_error);
        // Tapping the error text retries through the tv_error branch of onClick.
        errorTextView.setOnClickListener(this);


        waitDialog = new NetDialogUtil(getActivity());
        refreshLayout = (MySwipeRefreshLayout) rootView.findViewById(R.id.swiperefreshlayout);
        refreshLayout.setColorSchemeResources(com.cyrelor.android.R.color.progressbar_color);
        // Pull-to-refresh reloads from the first page while keeping the current time, server and
        // rank filters.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                lastGameId = "0";
                loadData(beginTime, serverId, rankId);
            }
        });

        listView = (LoadMoreListView) rootView.findViewById(R.id.focus_lv);
        listView.setSwipeIsVaildListenr(refreshLayout);
        listView.setLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        listView.setSwipeIsVaildListenr(refreshLayout);

        timeView = (TextView) rootView.findViewById(R.id.tv_time);
        serverView = (TextView) rootView.findViewById(R.id.tv_server);
        rankView = (TextView) rootView.findViewById(R.id.tv_rank);
        timeView.setOnClickListener(this);
        serverView.setOnClickListener(this);
        rankView.setOnClickListener(this);
    }

    private void setupAdapter() {
        // The adapter receives the same dataList instance, so later in-place edits plus
        // notifyDataSetChanged redraw the rows.
        adapter = new YuezhanListAdapter3(getActivity(), dataList);
        listView.setAdapter(adapter);
        adapter.setListener(this);
        // First load, with all three filters still at 0.
        loadData(beginTime, serverId, rankId);
    }

    //获取游戏相关信息
    private void requestGameInfo() {
        // Runs on the io scheduler and delivers on the main thread. On success the JSON is cached
        // under gameinfo, so later instances read the cache instead of requesting again, and both
        // picker lists are replaced.
        YuezhanApi.getGameServeList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber<GameRelativeInfoBean>(getActivity()) {
            @Override
            public void onSuccess(GameRelativeInfoBean response) {
                if (response != null) {
                    SharedPreferencesUtils.setParam(getActivity(), "gameinfo", GsonUtil.GsonString(response));
                    servers = response.getServer();
                    ranks = response.getRank();
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_server:
                // Picking a server shows its name, stores its sid as the server filter and reloads
                // from the first page.
                PickerViewUtil.showServerView(getActivity(), servers, new ServerPickListener() {
                    @Override
                    public void onServerSelected(GameServer bean) {
                        serverView.setText(bean.getServername());
                        serverId = bean.getSid() + "";
                        lastGameId = "0";
                        loadData(beginTime, serverId, rankId);
                    }
                });
                break;
            case R.id.tv_time:
                // Picking a time stores it as the begin-time filter and reloads from the first
                // page.
                PickerViewUtil.showTimeView(getActivity(), timeView, new TimePickListener() {
                    @Override
                    public void onTimeSelected(long time) {
                        beginTime = time + "";
                        lastGameId = "0";
                        loadData(beginTime, serverId, rankId);
                    }
                }, true);
                break;
            case R.id.tv_error:
                // Retry shows the wait dialog, which the loadData success and onError handlers
                // hide.
                waitDialog.showWaitDialog();
                lastGameId = "0";
                loadData(beginTime, serverId, rankId);
                break;
            case R.id.tv_rank:
                // Picking a rank shows its name, stores its rid as the rank filter and reloads
                // from the first page.
                PickerViewUtil.showRankView(getActivity(), ranks, new RankPickListener() {
                    @Override
                    public void onRankPicked(GameRank bean) {
                        rankView.setText(bean.getRankname());
                        rankId = bean.getRid() + "";
                        lastGameId = "0";
                        loadData(beginTime, serverId, rankId);
                    }
                });
                break;
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Records the tapped row, then opens YuezhanOneToOneActivity with the row's game_unique_id
        // as battle_id.
        selectedItem = (YuezhanListBean.ListBean) adapter.getItem(position);
        Intent intent = new Intent(getActivity(), YuezhanOneToOneActivity.class);
        intent.putExtra("battle_id", selectedItem.getGame_unique_id());
        startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        loadMore();
    }

    private void loadData(String begintime, String server, String rank) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserUtil.getUserUid(getActivity()));
        map.put("type", "1");
        map.put("flag", "0");
        map.put("operate", "0");//0初始化（第一次进入）1上拉
        map.put("lastgameid", lastGameId);//上一页最后一条的 gid，第一次进入输入 0
        map.put("begintime", begintime);
        map.put("server", server);
        map.put("rank", rank);
        // Results arrive on the main thread, so the handlers below may touch views directly.
        YuezhanApi.getYuezhanList(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber<YuezhanListBean>(getActivity()) {
            @Override
            public void onSuccess(YuezhanListBean response) {
                // Success hides the wait dialog, every status view and the refresh spinner before
                // the new page is applied.
                waitDialog.hideWaitDialog();
                errorView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                lastResponse = response;
                listView.showLoading();
                // A null response or list leaves dataList and the current rows untouched, with the
                // status views already hidden.
                if (response != null && response.getList() != null) {
                    List<YuezhanListBean.ListBean> tmpList = response.getList();

                    List<YuezhanListBean.ListBean> copyList = new ArrayList<>();//防止ConcurrentModificationException
                    copyList.addAll(tmpList);
                    for (YuezhanListBean.ListBean bean : copyList) {//过滤掉模式为0的条目
                        if (bean.getPattern() == 0) {
                            tmpList.remove(bean);
                        }
                    }
                    // The filtered page replaces everything shown, which is why callers reset the
                    // cursor to 0 first.
                    dataList.clear();
                    dataList.addAll(tmpList);
                    //记录上一次请求数据的尾部标记
                    if (dataList.size() > 0) {
                        // The cursor becomes the gid of the last kept item; if filtering leaves
                        // nothing, it keeps its previous value.
                        lastGameId = dataList.get(dataList.size() - 1).getGid() + "";
                    }
                    adapter.notifyDataSetChanged();

                    //返回的数据不足30条时结束加载
                    if (copyList.size() < 30) {
                        listView.finishLoading("");
                    }

                    // The empty view appears only when the filtered page has no rows.
                    if (dataList.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Every failure finishes the footer with a failure text and keeps any rows already
                // shown.
                super.onError(e);
                waitDialog.hideWaitDialog();
                emptyView.setVisibility(View.GONE);
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                loadingView.setVisibility(View.GONE);
                listView.finishLoading("加载失败");
            }

            @Override
            public void onNetError(Throwable e) {
                super.onNetError(e);
                // This handler and the two below show the error view only while no rows are on
                // screen, so a failed refresh leaves stale rows visible.
                if (dataList.size() == 0) {
                    errorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onOtherError(Throwable e) {
                super.onOtherError(e);
                if (dataList.size() == 0) {
                    errorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onParseError(Throwable e) {
                super.onParseError(e);
                if (dataList.size() == 0) {
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void loadMore() {
        // Paging needs a previous page with at least one item; after an empty page, every later
        // call returns here without a request.
        if (lastResponse == null || lastResponse.getList() == null || lastResponse.getList().size() <= 0) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserUtil.getUserUid(getActivity()));
        map.put("type", "1");
        map.put("flag", "0");
        map.put("operate", "1");//0初始化（第一次进入）1上拉
        List<YuezhanListBean.ListBean> lastList = lastResponse.getList();
        // The cursor is the gid of the last raw item of the previous response, which can be an
        // item that was filtered out of dataList.
        map.put("lastgameid", lastList.get(lastList.size() - 1).getGid() + "");
        map.put("begintime", beginTime);
        map.put("server", serverId);
        map.put("rank", rankId);
        YuezhanApi.getYuezhanList(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber<YuezhanListBean>(getActivity()) {
            @Override
            public void onSuccess(YuezhanListBean response) {
                listView.showLoading();
                if (response != null && response.getList() != null) {
                    // lastResponse changes only for a non-null page; a null page finishes the
                    // footer and keeps the old cursor.
                    lastResponse = response;
                    for (YuezhanListBean.ListBean bean : response.getList()) {//过滤掉模式为0的条目
                        // New items are appended after the existing rows, skipping pattern 0
                        // exactly as loadData does.
                        if (bean.getPattern() != 0) {
                            dataList.add(bean);
                        }
                    }
                    //记录上一次请求数据的尾部标记
                    if (dataList.size() > 0) {
                        lastGameId = dataList.get(dataList.size() - 1).getGid() + "";
                    }
                    adapter.notifyDataSetChanged();
                    //返回的数据不足30条时结束加载
                    if (response.getList().size() < 30) {
                        listView.finishLoading("");
                    }
                } else {
                    listView.finishLoading("");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure dataList is unchanged and the footer shows the failure text.
                listView.finishLoading("加载失败");
            }
        });
    }

    @Override
    public void onLike(View tmpView, Object tmpData) {
        // Without a login, the user is sent to login instead of liking.
        if (UserUtil.isLogin(getActivity())) {
            YuezhanListBean.ListBean mData = (YuezhanListBean.ListBean) tmpData;
            LikeImageView mview = (LikeImageView) tmpView;

            // Only the first like counts. It marks hasclicked as 1, raises bravoNum locally (4
            // becomes 5) and reports the like through SmallFuctionUtil.zanYuezhan. Later taps on a
            // liked item do nothing.
            if (mData.getHasclicked() != 1) {
                mview.setLike(getActivity());
                mData.setHasclicked(1);
                mData.setBravoNum(mData.getBravoNum() + 1);
                SmallFuctionUtil.zanYuezhan(getActivity(), mData.getGame_unique_id(), 1);
                // The user's avatar goes to the front of the item's bravo images, and the list is
                // redrawn only in this branch.
                if (StringUtil.notEmpty(UserUtil.getUserAvatar(getActivity()))) {
                    mData.getBravoImg().add(0, UserUtil.getUserAvatar(getActivity()));
                    adapter.notifyDataSetChanged();
                }
            }

        } else {
            StartLoginUtil.startLogin(getActivity());
        }
    }

    @Override
    public void onComment(Object tmpData) {
        if (UserUtil.isLogin(getActivity())) {
            // Remembers the row so the later BattleCommentEvent can add the comment to it.
            selectedItem = (YuezhanListBean.ListBean) tmpData;
            if (selectedItem != null) {
                Intent intent = new Intent(getActivity(), SendCommentActivity.class);
                intent.putExtra(SendCommentActivity.BATTLE_ID_KEY, selectedItem.getGame_unique_id() + "");
                // This class name is the type tag that onEventMainThread matches, so only comments
                // started from this screen update its rows.
                intent.putExtra(SendCommentActivity.TYPE_KEY, "YueMasterFragment");
                startActivity(intent);
            }
        } else {
            StartLoginUtil.startLogin(getActivity());
        }
    }

    /**
     * Delivered on the main thread, where the adapter can be notified directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BattleCommentEvent tmpEvent) {
        if (tmpEvent.getType().equals("YueMasterFragment")) {
            if (selectedItem != null) {
                List<YuezhanListBean.ListBean.HotCommentBean> tmpList = selectedItem.getHotComment();
                // The comment is inserted locally only while the hot comment list has fewer than 3
                // entries; with 2 it becomes 3, and further comments are not added here.
                if (tmpList != null && tmpList.size() < 3) {
                    YuezhanListBean.ListBean.HotCommentBean tmpObj = new YuezhanListBean.ListBean.HotCommentBean();
                    YuezhanListBean.ListBean.HotCommentBean.UserinfoBean tmpInn = new YuezhanListBean.ListBean.HotCommentBean.UserinfoBean();
                    // Only the current user's nickname is filled in on the new comment's user
                    // info.
                    tmpInn.setNickname(UserUtil.getUserNickname(getActivity()));
                    tmpObj.setContent(tmpEvent.getContent());
                    tmpObj.setUserinfo(tmpInn);
                    tmpList.add(0, tmpObj);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onShare(Object tmpData) {
        // Items without a share struct are ignored. Otherwise the title, content, url and image go
        // to SmallFuctionUtil.share, and no login check is made.
        YuezhanListBean.ListBean.ShareStructBean tmpBean = ((YuezhanListBean.ListBean) tmpData).getShare_struct();
        if (tmpBean != null) {
            SmallFuctionUtil.share(getActivity(), tmpBean.getShare_title(), tmpBean.getShare_content(), tmpBean.getShare_url(), tmpBean.getShare_img(), null);
        }
    }

    @Override
    public void onReport(Object tmpData) {
        // Ignores the item data and, unlike like and comment, checks no login.
        SmallFuctionUtil.juBao(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so EventBus stops delivering to this fragment once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
