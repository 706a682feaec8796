/*
 * Lists the users that a given user follows, with pull-to-refresh, load-more paging and a follow
 * toggle on each row. The uid comes from the intent, isSelf records whether it matches the
 * signed-in uid, and loadData starts the first request through UserService.getAttentionList.
 * Requests run on the io scheduler and are handled on the main thread. focusBean keeps only the
 * newest page, and the otherid of its last entry is sent as the cursor for the next one. The
 * activity registers with the default EventBus in initData and unregisters in onDestroy, so it
 * stays registered while stopped.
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
import com.cyrelor.android.widget.MySwipeRefreshLayout;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseActivity2;
import unnamed.DeleteListener;
import org.greenrobot.eventbus.EventBus;
import unnamed.FollowCallback;
import unnamed.FollowManageAdapter;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import unnamed.ResponseSubscriber;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToggleHolder2;
import unnamed.UserService;

/**
 * desc: 我的关注
 */

public class MyFocusActivity extends BaseActivity2 implements LoadMoreListView.OnLoadMoreListener {
    /**
     * Uid of the user whose follow list is shown. Kept when the intent carries no uid.
     */
    private String userUid = "0";
    /**
     * True when userUid equals the signed-in user's uid; passed to updateUsers with every page.
     */
    private boolean isSelf=true;
    /**
     * Intent extra key for the uid whose follow list is shown.
     */
    public static final String EXTRA_UID="uid";

    private LoadMoreListView listView;
    /**
     * Cast from the srl view; here it takes the same refresh listener and colour scheme as a
     * SwipeRefreshLayout.
     */
    private MySwipeRefreshLayout refreshLayout;
    private View noDataView, loadingView, errorView;
    private FollowManageAdapter adapter;
    /**
     * Newest page only; loadNextPage takes the cursor from its last user.
     */
    private FocusBean focusBean;

    /**
     * Pulling down restarts from the first page.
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
        return R.layout.layout_my_focus;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public void initView() {
        setTitle("我的关注");
        loadingView= findViewById(R.id.first_loading_content);
        errorView= findViewById(R.id.layout_error);
        // Tapping the error view retries the first page.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirstPage();
            }
        });
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.srl);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setColorSchemeResources(R.color.progressbar_color);
        listView= (LoadMoreListView) findViewById(R.id.lv);
        noDataView= findViewById(R.id.layout_no_data);
        listView.setLoadMoreListener(this);
        // Handles a tap on a row's follow button. A row whose follow is "0" sends 1 to
        // SmallFuctionUtil.attention, and any other value, null included, sends 0. Calling equals
        // on the "0" literal means a null follow never throws here.
        adapter=new FollowManageAdapter(this, new DeleteListener() {
            @Override
            public void onDelete(final int position) {
                if (adapter.getUsers()!=null&&adapter.getUsers().get(position)!=null) {
                    if ("0".equals(adapter.getUsers().get(position).getFollow())){
                        //加关注
                        SmallFuctionUtil.attention(MyFocusActivity.this, "" + adapter.getUsers().get(position).getUid(), 1, new FollowCallback() {
                            @Override
                            public void onFollowResult(FocusStateBean result) {
                                // Only a result with both focus and follow updates the row;
                                // otherwise the row stays as it was.
                                if (result != null && result.getFocus() != null && result.getFollow() != null) {
                                    adapter.getUsers().get(position).setFocus(result.getFocus());
                                    adapter.getUsers().get(position).setFollow(result.getFollow());
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }else{
                        //取消关注
                        SmallFuctionUtil.attention(MyFocusActivity.this, "" + adapter.getUsers().get(position).getUid(), 0, new FollowCallback() {
                            @Override
                            public void onFollowResult(FocusStateBean result) {
                                if (result != null && result.getFocus() != null && result.getFollow() != null) {
                                    adapter.getUsers().get(position).setFocus(result.getFocus());
                                    adapter.getUsers().get(position).setFollow(result.getFollow());
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }
            }
        });
        listView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        loadFirstPage();
    }

    private void loadFirstPage() {
        // The first page passes "0" and "0" as the last two arguments; loadNextPage sends "1" and
        // the cursor.
        UserService.getAttentionList(userUid,"","0","0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(this){
                    @Override
                    public void onSuccess(Object entity) {
                        showResult((FocusBean) entity);
                    }

                    public void showResult(final FocusBean bean) {
                        loadingView.setVisibility(View.GONE);
                        // Clears an error view left from an earlier failure, as after a retry from
                        // it.
                        errorView.setVisibility(View.GONE);
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        // Runs before the result is checked.
                        listView.showLoading();
                        focusBean = bean;
                        // A null bean, a null list or an empty list show the no-data view and hide
                        // the list.
                        if (focusBean!=null&&focusBean.getUser()!=null&&focusBean.getUser().size()>0){
                            noDataView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            showFirstPage();
                        }else{
                            noDataView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }

                    }
                    @Override
                    public void onError(Throwable e) {
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        listView.finishLoading(getString(R.string.load_data_eror_msg));
                        errorView.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.GONE);
                        super.onError(e);
                    }
                });
    }
    /**
     * A page with fewer than 10 users is taken as the last one: 9 users calls finishLoading(""),
     * while 10 keeps load-more open. isSelf goes to the adapter together with the page.
     */
    private void showFirstPage(){
        adapter.updateUsers(focusBean.getUser(),true,isSelf);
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
        // An empty or missing newest page has no otherid to continue from, so loading ends without
        // a request.
        if (focusBean==null||focusBean.getUser()==null||focusBean.getUser().size()<=0){
            listView.finishLoading("");
            return;
        }
        // The cursor is the otherid of the last user of the newest page.
        UserService.getAttentionList(userUid,"","1","" +focusBean.getUser().get(focusBean.getUser().size()-1).getOtherid())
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
                        // The new page becomes the source of the cursor for the next onLoadMore.
                        focusBean = bean;
                        if (focusBean!=null&&focusBean.getUser()!=null&&focusBean.getUser().size()>0){
                            noDataView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            appendList();
                        }else{
                            noDataView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            errorView.setVisibility(View.GONE);
                            listView.finishLoading("");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        listView.finishLoading(getString(R.string.load_data_eror_msg));
                        errorView.setVisibility(View.VISIBLE);
                        noDataView.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        super.onError(e);
                    }
                });
    }
    /**
     * Same 10-item rule as showFirstPage.
     */
    private void appendList() {
        adapter.updateUsers(focusBean.getUser(),false,isSelf);
        adapter.notifyDataSetChanged();
        if (focusBean.getUser().size()<10){
            listView.finishLoading("");
        }

    }

    /**
     * Shows the signed-in-elsewhere dialog only while getWindow().isActive() is true; its button
     * finishes the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToggleHolder2 toggleHolder) {
        if (!toggleHolder.getChecked()){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getWindow().isActive()){
                        DialogUtil.crateSureDialogWithIsCancle(MyFocusActivity.this, "您的账号已在其他设备登录", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        },false).show();                }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Ends the EventBus registration made in initData. This activity has no onStart
        // registration, so events reach it from initData until it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
