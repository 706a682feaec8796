/*
 * Lists the fans of one user in a pull-to-refresh, load-more list and lets the viewer follow or
 * unfollow each of them. initData takes the uid from the intent and sets isSelf by comparing it
 * with the signed-in uid. initView wires the error, loading, empty and list views and builds the
 * FollowAdapter, and loadData fetches the first page. Pages come from UserService.getFansList on
 * the io scheduler and are handled on the main thread. focusBean holds the most recent page
 * returned, and the otherid of its last entry is the cursor for the next request.
 */
package com.cyrelor.android.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.FocusBean;
import com.cyrelor.android.bean.FocusStateBean;
import com.cyrelor.android.util.DialogUtil;
import com.cyrelor.android.util.SmallFuctionUtil;
import com.cyrelor.android.util.UserUtil;
import com.cyrelor.android.widget.LoadMoreListView;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseActivity2;
import unnamed.DeleteListener;
import org.greenrobot.eventbus.EventBus;
import unnamed.FollowAdapter;
import unnamed.FollowCallback;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import unnamed.ResponseSubscriber;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToggleHolder2;
import unnamed.UserService;

/**
 * desc: 我的粉丝
 */

public class MyFansActivity extends BaseActivity2 implements LoadMoreListView.OnLoadMoreListener {

    /**
     * Intent extra key for the uid whose fans are listed.
     */
    public static final String EXTRA_UID="uid";
    /**
     * Kept when the intent carries no uid. Otherwise it is replaced by the extra.
     */
    private String userUid = "0";
    /**
     * True when userUid equals the signed-in user's uid; it is handed to the FollowAdapter
     * constructor in initView as it stands at that point.
     */
    private boolean isSelf=true;
    private LoadMoreListView listView;
    private SwipeRefreshLayout refreshLayout;
    private View noDataView, loadingView, errorView;
    private FollowAdapter adapter;
    /**
     * Only the most recent page returned by the server, not the whole list; loadNextPage reads its
     * last user to build the cursor.
     */
    private FocusBean focusBean;

    /**
     * Swipe-to-refresh restarts from the first page.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadFirstPage();
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (getIntent()!=null && getIntent().getStringExtra(EXTRA_UID)!=null){
            userUid = getIntent().getStringExtra(EXTRA_UID);
        }
        // userUid is either "0" or a non-null extra, so it is never null when equals is called.
        if (userUid.equals(UserUtil.getUserUid(this))){
            isSelf=true;
        }else{
            isSelf=false;
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_fans;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public void initView() {
        setTitle("我的粉丝");
        errorView= findViewById(R.id.layout_error);
        // Tapping the error view retries the first page.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirstPage();
            }
        });
        loadingView= findViewById(R.id.first_loading_content);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setColorSchemeResources(R.color.progressbar_color);
        listView= (LoadMoreListView) findViewById(R.id.lv);
        noDataView= findViewById(R.id.layout_no_data);
        listView.setLoadMoreListener(this);
        // The listener receives the row position of a follow-button tap. The row's follow value
        // picks the request: "1" sends 0 to SmallFuctionUtil.attention, "0" sends 1, and any other
        // value sends nothing.
        adapter=new FollowAdapter(this, new DeleteListener() {
            @Override
            public void onDelete(final int position) {
                if (adapter.getUsers()!=null&&adapter.getUsers().get(position)!=null){
                    if (adapter.getUsers()!=null){
                        switch (adapter.getUsers().get(position).getFollow()){
                            case "1":
                                //取消关注
                                adapter.getUsers().get(position).setCanClick(false);
                                SmallFuctionUtil.attention(MyFansActivity.this, "" + adapter.getUsers().get(position).getUid(), 0, new FollowCallback() {
                                    @Override
                                    public void onFollowResult(FocusStateBean result) {
                                        // Copies the server's focus and follow values onto the
                                        // row, so the next tap on it decides from the server's
                                        // state.
                                        if (result != null && result.getFocus() != null && result.getFollow() != null) {
                                            adapter.getUsers().get(position).setFocus(result.getFocus());
                                            adapter.getUsers().get(position).setFollow(result.getFollow());
                                            adapter.getUsers().get(position).setCanClick(true);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                                break;
                            case "0":
                                //加关注
                                adapter.getUsers().get(position).setCanClick(false);
                                SmallFuctionUtil.attention(MyFansActivity.this, "" + adapter.getUsers().get(position).getUid(), 1, new FollowCallback() {
                                    @Override
                                    public void onFollowResult(FocusStateBean result) {
                                        if (result != null && result.getFocus() != null && result.getFollow() != null) {
                                            adapter.getUsers().get(position).setFocus(result.getFocus());
                                            adapter.getUsers().get(position).setFollow(result.getFollow());
                                            adapter.getUsers().get(position).setCanClick(true);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                                break;
                        }
                        // Redraws the list at once so the row shows its canClick change before the
                        // callback arrives.
                        adapter.notifyDataSetChanged();
                    }

                }
            }
        },isSelf);
        listView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        loadFirstPage();
    }

    private void loadFirstPage() {
        // The first page passes "0" and "0" as the last two arguments; loadNextPage passes "1" and
        // a cursor instead.
        UserService.getFansList(userUid,"","0","0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(this){
                    @Override
                    public void onSuccess(Object entity) {
                        showResult((FocusBean) entity);
                    }

                    public void showResult(final FocusBean bean) {
                        loadingView.setVisibility(View.GONE);
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        // Called before the result is checked, on both the empty and the non-empty
                        // path.
                        listView.showLoading();
                        focusBean = bean;
                        // A null bean, a null list or an empty list all show the no-data view
                        // instead of the list.
                        if (focusBean!=null&&focusBean.getUser()!=null&&focusBean.getUser().size()>0){
                            noDataView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            errorView.setVisibility(View.GONE);
                            showFirstPage();
                        }else{
                            noDataView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            errorView.setVisibility(View.GONE);
                        }

                    }
                    @Override
                    public void onError(Throwable e) {
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        listView.finishLoading(getString(R.string.load_data_eror_msg));
                        loadingView.setVisibility(View.GONE);
                        noDataView.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                        super.onError(e);
                    }
                });
    }
    /**
     * Fewer than 10 users means there is no further page. For example, 7 users calls
     * finishLoading(""), while exactly 10 leaves load-more open.
     */
    private void showFirstPage(){
        // The flag is true here and false in appendList.
        adapter.updateUsers(focusBean.getUser(),true);
        adapter.notifyDataSetChanged();
        if (focusBean.getUser().size()<10){
            listView.finishLoading("");
        }
    }
    @Override
    public void onLoadMore() {
        this.loadNextPage();
    }

    private void loadNextPage() {
        // With no users in the newest page there is no otherid to use as a cursor, so loading just
        // ends. This also covers an empty first page.
        if (focusBean==null||focusBean.getUser()==null||focusBean.getUser().size()<=0){
            listView.finishLoading("");
            return;
        }
        // The cursor is the otherid of the last user in the previous page: if focusBean holds
        // users A to J, it is J's otherid.
        UserService.getFansList(userUid,"","1","" +focusBean.getUser().get(focusBean.getUser().size()-1).getOtherid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(this) {
                    @Override
                    public void onSuccess(Object entity) {
                        showResult((FocusBean) entity);
                    }

                    public void showResult(final FocusBean bean) {
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        listView.showLoading();
                        // Replacing focusBean with the new page moves the cursor forward for the
                        // next onLoadMore.
                        focusBean = bean;
                        if (focusBean!=null&&focusBean.getUser()!=null&&focusBean.getUser().size()>0){
                            noDataView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            appendList();
                        }else{
                            noDataView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            listView.finishLoading("");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        listView.finishLoading(getString(R.string.load_data_eror_msg));

                        super.onError(e);
                    }
                });
    }
    /**
     * Same 10-item rule as showFirstPage.
     */
    private void appendList() {
        adapter.updateUsers(focusBean.getUser(),false);
        adapter.notifyDataSetChanged();
        if (focusBean.getUser().size()<10){
            listView.finishLoading("");
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Skips registering while the initData registration is still in place, and registers again
        // after onStop has unregistered.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Registration happens in initData and again in onStart.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the signed-in-elsewhere dialog only while getWindow().isActive() is true; tapping its
     * button finishes the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToggleHolder2 toggleHolder) {
        if (!toggleHolder.getChecked()){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getWindow().isActive()){
                        DialogUtil.crateSureDialogWithIsCancle(MyFansActivity.this, "您的账号已在其他设备登录", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        },false).show();
                    }                }
            });
        }
    }
}
