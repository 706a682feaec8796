/*
 * Fragment that lists battle invitations in a grid, filtered by start time, server and rank, and
 * opens a one-to-one screen for a tapped entry. Server and rank choices come from game info cached
 * as JSON in SharedPreferences under gameinfo; it is fetched from the network when the cache is
 * empty. loadList fetches a first page with the filter values and hands it to the adapter.
 * loadNextPage pages using the gid of the last item in yuezhanData. Both keep only pattern 1
 * entries and treat a raw page under 30 items as the end. lazyLoad retries the first load until a
 * reply arrives.
 */
package unnamed;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.activity.YuezhanOneToOneActivity;
import com.cyrelor.android.bean.GameRank;
import com.cyrelor.android.bean.GameRelativeInfoBean;
import com.cyrelor.android.bean.GameServer;
import com.cyrelor.android.bean.YuezhanListBean;
import com.cyrelor.android.util.GsonUtil;
import com.cyrelor.android.util.NetDialogUtil;
import com.cyrelor.android.util.PickerViewUtil;
import com.cyrelor.android.util.SharedPreferencesUtils;
import com.cyrelor.android.util.UserUtil;
import com.cyrelor.android.widget.LoadMoreGridView;
import com.cyrelor.android.widget.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YuezhanListFragment extends BaseFragment implements View.OnClickListener, LoadMoreGridView.OnLoadMoreListener {
    /**
     * Kept so onCreateView can reuse the inflated tree rather than inflate again.
     */
    private View rootView;
    private GirlAdapter listAdapter;
    private LoadMoreGridView gridView;
    private View loadingView;
    private View emptyView;
    private View startTimeLayout;
    private TextView startTimeText;
    private View serverLayout;
    private TextView serverText;
    private View rankLayout;
    private TextView rankText;

    /**
     * Source of the paging cursor for loadNextPage; every loadList reply sets it, while load-more
     * sets it only when its filtered page is non-empty.
     */
    private YuezhanListBean yuezhanData;
    private List<GameServer> servers;
    private List<GameRank> ranks;
    /**
     * Stays true until a loadList reply arrives, so a failed first load is requested again on the
     * next prepared and visible lazyLoad.
     */
    private boolean firstLoad;
    private MySwipeRefreshLayout refreshLayout;
    private View errorView;

    /**
     * Set from the type argument in onCreate; it stays empty for types other than 1 and 3.
     */
    private String flag = "";
    /**
     * 0 asks for a fresh first page; loadNextPage sends 1 on its own and leaves this field alone.
     */
    private String operate = "0";
    private String lastGameId = "0"; // 列表中最后一条数据的id
    /**
     * These three filters persist between requests, so picking one keeps the others; 0 means
     * unset.
     */
    private String beginTime = "0"; // 开始时间
    private String serverId = "0"; // 服务器id
    private String rankId = "0"; // 段位id
    /**
     * Each loadList with showHud replaces this with a new dialog, and the handlers hide whichever
     * instance is stored when they run.
     */
    private NetDialogUtil waitDialog;
    private String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        firstLoad = true;
        Bundle args = getArguments();
        // args is read without a null check, so this fragment needs arguments; a missing type
        // defaults to 1.
        type = args.getString("type", "1");
        // Example: type 3 gives flag 2.
        switch (type){
            case "1":
                flag = "1";
                break;
            case "3":
                flag = "2";
                break;
        }
        // Start with empty lists, which loadCachedGameInfo may replace.
        servers = new ArrayList<GameServer>();
        ranks = new ArrayList<GameRank>();
        loadCachedGameInfo();
    }

    /**
     * A non-empty cache is parsed at once; otherwise fetchGameInfo loads and caches the data
     * asynchronously. If parsing yields null, the lists stay empty and no fetch is made here;
     * onClick fetches later when it finds them empty.
     */
    private void loadCachedGameInfo() {
        String gameInfoJson = (String) SharedPreferencesUtils.getParam(getActivity(), "gameinfo", "");
        if (!TextUtils.isEmpty(gameInfoJson)) {
            GameRelativeInfoBean infoBean = GsonUtil.GsonToBean(gameInfoJson, GameRelativeInfoBean.class);
            if (infoBean != null) {
                servers = infoBean.getServer();
                ranks = infoBean.getRank();
            }
        } else {
            fetchGameInfo();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            // The old parent must release the view before it can be returned for a new container.
            ViewParent parent = rootView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
            // isPrepared comes from BaseFragment and gates lazyLoad.
            isPrepared = true;
            return rootView;
        } else {
            rootView = inflater.inflate(R.layout.fragment_yue_girl, null);
            initViews(rootView);
            isPrepared = true;
            // Only the fresh-inflate path starts the first load from here.
            lazyLoad();
            return rootView;
        }
    }

    public void initViews(View view){
        loadingView = view.findViewById(R.id.first_loading_content);
        errorView = view.findViewById(R.id.layout_error);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error layout repeats loadList with the stored operate, cursor and
                // filters, and shows the wait dialog.
                loadList(operate,lastGameId,beginTime,serverId,rankId, true);
            }
        });
        emptyView = view.findViewById(R.id.tv_no_data);
        refreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        refreshLayout.setColorSchemeResources(R.color.progressbar_color);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh resets operate and lastGameId to 0 and skips the wait dialog; handleList
                // and onError stop the swipe spinner.
                operate = "0";
                lastGameId = "0";
                loadList(operate,lastGameId,beginTime,serverId,rankId, false);
            }
        });
        gridView = (LoadMoreGridView) view.findViewById(R.id.gridView);
        gridView.setSwipeIsVaildListenr(refreshLayout);
        // 事件监听
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter at the tapped position; a null item opens
                // nothing, and otherwise its game unique id is passed as battle_id.
                YuezhanListBean.ListBean item = (YuezhanListBean.ListBean) parent.getAdapter().getItem(position);
                if(item!=null) {
                    Intent intent = new Intent(getActivity(), YuezhanOneToOneActivity.class);
                    intent.putExtra("battle_id", item.getGame_unique_id());
                    startActivity(intent);
                }
            }
        });
        listAdapter = new GirlAdapter(getActivity());
        gridView.setAdapter(listAdapter);
        gridView.setLoadMoreListener(this);
        startTimeLayout = view.findViewById(R.id.layout_start_time);
        startTimeText = (TextView) view.findViewById(R.id.tv_time);
        serverLayout = view.findViewById(R.id.layout_server);
        serverLayout.setOnClickListener(this);
        serverText = (TextView) view.findViewById(R.id.tv_server);
        rankLayout = view.findViewById(R.id.layout_rank);
        rankLayout.setOnClickListener(this);
        rankText = (TextView) view.findViewById(R.id.tv_rank);
        startTimeLayout.setOnClickListener(this);
    }

    /**
     * On success the reply is written to the gameinfo cache as JSON and replaces both lists; a
     * null reply changes nothing.
     */
    private void fetchGameInfo() {
        YuezhanApi.getGameServeList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(getActivity()) {
                    @Override
                    public void onSuccess(Object o) {
                        GameRelativeInfoBean clientGameInfoBean = (GameRelativeInfoBean) o;
                        handleGameInfo(clientGameInfoBean);
                    }

                    // super.onError is not called, so a failed fetch leaves the lists as they were
                    // and skips the base subscriber's error handling.
                    @Override
                    public void onError(Throwable throwable) {
                    }

                    public void handleGameInfo(GameRelativeInfoBean infoBean) {
                        if (infoBean != null) {
                            SharedPreferencesUtils.setParam(getActivity(), "gameinfo", GsonUtil.GsonString(infoBean));
                            servers = infoBean.getServer();
                            ranks = infoBean.getRank();
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // The fetch is asynchronous, so the picker opened by this click still gets the current
        // lists; fetched values reach later clicks. The check runs for clicks on all three filter
        // layouts.
        if (servers == null || servers.isEmpty() || ranks == null || ranks.isEmpty()) {
            fetchGameInfo();
        }
        switch (view.getId()){
            case R.id.layout_server:
                // A chosen server shows its name, stores its sid and reloads from the first page
                // with operate and lastgameid 0, keeping the current time and rank.
                PickerViewUtil.showServerView(getActivity(), servers, new ServerPickListener(){
                    @Override
                    public void onServerSelected(GameServer server) {
                        serverText.setText(server.getServername());
                        serverId = ""+server.getSid();
                        loadList("0","0",beginTime, serverId,rankId, true);
                    }
                });
                break;
            case R.id.layout_start_time:
                // The selected time, a long, is stored as decimal text before the list reloads
                // from the first page.
                PickerViewUtil.showTimeView(getActivity(), startTimeText, new TimePickListener() {
                    @Override
                    public void onTimeSelected(long startTime) {
                        beginTime = "" + startTime;
                        loadList("0","0",beginTime, serverId,rankId, true);
                    }
                }, true);
                break;
            case R.id.layout_rank:
                // Same flow as the server picker, but it stores the rank rid.
                PickerViewUtil.showRankView(getActivity(), ranks, new RankPickListener() {
                    @Override
                    public void onRankPicked(GameRank rank) {
                        rankText.setText(rank.getRankname());
                        rankId = ""+rank.getRid();
                        loadList("0","0",beginTime, serverId,rankId, true);
                    }
                });
                break;
        }
    }

    @Override
    protected void lazyLoad() {
        // onFirstVisible runs on every call that finds the view prepared and visible, not only the
        // first.
        if(isPrepared && visible){
            onFirstVisible();
        }
        // Only a loadList reply clears firstLoad, so visibility keeps retrying the first page
        // until one arrives.
        if (isPrepared && visible && firstLoad) {
            loadList(operate,lastGameId,beginTime, serverId, rankId, false);
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
    }

    /**
     * The parameters shadow the fields with the same names, so callers choose the values sent, and
     * the fields are not updated here. type is always sent as 1; the fragment's type reaches the
     * server only through flag.
     */
    private void loadList(String operate, String lastgameid, String begintime, String serverId, String rankId, boolean showHud) {
        if (showHud) {
            // Each request with showHud creates a fresh dialog and overwrites waitDialog.
            waitDialog = new NetDialogUtil(getActivity());
            waitDialog.showWaitDialog();
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", UserUtil.getUserUid(getActivity()));
        map.put("type", "1");
        map.put("flag", flag);
        map.put("operate", operate);
        map.put("lastgameid", lastgameid);
        map.put("begintime", begintime);
        map.put("server", serverId);
        map.put("rank", rankId);
        YuezhanApi.getYuezhanList(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(getActivity()) {
                    @Override
                    public void onSuccess(Object o) {
                        YuezhanListBean listBean = (YuezhanListBean) o;
                        handleList(listBean);
                    }

                    public void handleList(YuezhanListBean listBean) {
                        if (waitDialog != null)
                            waitDialog.hideWaitDialog();
                        if(refreshLayout !=null && refreshLayout.isRefreshing()){//关闭下拉刷新
                            refreshLayout.setRefreshing(false);
                        }
                        loadingView.setVisibility(View.GONE);
                        // The reply becomes the cursor source for load-more, and firstLoad ends
                        // here even when its list is null.
                        yuezhanData = listBean;
                        firstLoad = false;

                        gridView.showLoading();
                        if (listBean != null && listBean.getList() != null) {
                            List<YuezhanListBean.ListBean> beans = listBean.getList();
                            // The loop walks this copy while removing from beans, so removals
                            // cannot shift the indexes being iterated.
                            List<YuezhanListBean.ListBean> temp_Beans = new ArrayList<>();
                            temp_Beans.addAll(beans);
                            if(beans==null)
                                return;
                            for (int i = 0; i < temp_Beans.size(); i++) {
                                // Example: raw [A(1), B(2), C(1)] removes B from beans, leaving
                                // [A, C], while temp_Beans keeps all three for the size test.
                                if (temp_Beans.get(i).getPattern() != 1) {//只保留pattern为1的约战
                                    beans.remove(temp_Beans.get(i));
                                }
                            }
                            listAdapter.replaceBeans(beans, true);
                            listAdapter.notifyDataSetChanged();
                            if (beans.size()>0) {
                                emptyView.setVisibility(View.GONE);
                                // The end test uses the unfiltered size. Example: 25 raw with 20
                                // kept ends paging, while 30 raw with 5 kept does not.
                                if (temp_Beans.size() < 30)
                                    gridView.finishLoading("");
                                gridView.setVisibility(View.VISIBLE);
                            }
                            // When filtering removes everything, the grid is hidden and the empty
                            // view is shown with the footer message.
                            if(beans.size() <=0){
                                emptyView.setVisibility(View.VISIBLE);
                                gridView.finishLoading("没有符合条件的约战");
                                gridView.setVisibility(View.GONE);
                            }
                        }
                        // This runs for every reply, including null ones, so a retry from the
                        // error layout hides it.
                        errorView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        if(refreshLayout !=null && refreshLayout.isRefreshing()){//关闭下拉刷新
                            refreshLayout.setRefreshing(false);
                        }
                        gridView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                        gridView.finishLoading("加载失败");
                        if (waitDialog != null)
                            waitDialog.hideWaitDialog();
                    }
                });

    }


    @Override
    public void loadMore() {
        loadNextPage();
    }

    /**
     * Nothing is requested unless the stored reply holds at least one item.
     */
    private void loadNextPage() {
        final String operate = "1";
        if (yuezhanData != null && yuezhanData.getList() != null && yuezhanData.getList().size() > 0) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("uid", UserUtil.getUserUid(getActivity()));
            map.put("type", "1");
            map.put("flag", flag);
            map.put("operate", operate);
            // The cursor is the gid of the last item in yuezhanData's list when the request is
            // built.
            map.put("lastgameid", "" + yuezhanData.getList().get(yuezhanData.getList().size() - 1).getGid());
            // Uses the current filter fields, matching the first-page request.
            map.put("begintime", beginTime);
            map.put("server", serverId);
            map.put("rank", rankId);
            YuezhanApi.getYuezhanList(map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseSubscriber(getActivity()) {
                        @Override
                        public void onSuccess(Object o) {
                            YuezhanListBean listBean = (YuezhanListBean) o;
                            handleMoreList(listBean);
                        }

                        public void handleMoreList(YuezhanListBean listBean) {
                            gridView.showLoading();
                            if (listBean != null && listBean.getList() != null) {
                                List<YuezhanListBean.ListBean> beans = listBean.getList();
                                // count keeps the raw size for the end test after filtering
                                // shrinks the list.
                                int count = beans.size();
                                // After remove(i), the next item slides into index i, so i-- makes
                                // the loop check that index again. Example: pattern values
                                // [1,2,2,1] become [1,1], and every element is checked.
                                for (int i = 0; i < beans.size(); i++) {
                                    if (beans.get(i).getPattern() != 1) {//只保留pattern为1的约战
                                        beans.remove(i);
                                        i--;
                                    }
                                }
                                listAdapter.replaceBeans(beans, true);
                                listAdapter.notifyDataSetChanged();
                                // If every item was filtered out, yuezhanData keeps the previous
                                // reply, so the next cursor stays at that page's last gid.
                                if (beans.size() > 0) {
                                    yuezhanData = listBean;
                                }
                                // Uses the same rule as the first page: a raw page under 30 items
                                // ends paging.
                                if (count < 30) {
                                    gridView.finishLoading("");
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // Only the footer reports the failure; rows already shown stay in
                            // place.
                            super.onError(throwable);
                            gridView.finishLoading("加载失败");
                        }
                    });
        }

    }
}
