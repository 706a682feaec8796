/*
 * Shows a paged feed of posts from followed users, but only while a user is logged in; otherwise a
 * login prompt replaces the content. onCreateView inflates the layout once and reuses it, and
 * initViews wires the views, binds the adapter to dataList and starts the first loadData. loadData
 * fetches one page on an IO thread and handles it on the main thread. Types 0 to 5 are kept, then
 * the page either replaces or extends dataList, and lastBlogId moves forward as the paging cursor.
 * EventBus events reset the cursor and reload, or switch between the login and content layouts.
 * Like and comment results tagged "FocusFragment" update currentItem in place.
 */
package unnamed;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import android.support.annotation.Nullable;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelor.android.R;
import com.cyrelor.android.activity.ArticleDetailActivity;
import com.cyrelor.android.activity.ArticleDynamicDetailActivity;
import com.cyrelor.android.activity.DynamicDetailActivity;
import com.cyrelor.android.activity.LivePreViewDetailActivity;
import com.cyrelor.android.activity.SendCommentActivity;
import com.cyrelor.android.bean.DynamicItemBean;
import com.cyrelor.android.bean.DynamicListBean;
import com.cyrelor.android.bean.HotBean;
import com.cyrelor.android.util.NetDialogUtil;
import com.cyrelor.android.util.PathUtil;
import com.cyrelor.android.util.SmallFuctionUtil;
import com.cyrelor.android.util.StartLoginUtil;
import com.cyrelor.android.util.StringUtil;
import com.cyrelor.android.util.UserUtil;
import com.cyrelor.android.widget.LikeImageView;
import com.cyrelor.android.widget.LoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives row actions from DynamicItemAdapter and clicks on the login text and the error text, so
 * all feed interaction passes through this class.
 */
public class FocusFragment extends BaseFragment implements View.OnClickListener, DynamicItemAdapter.ItemActionListener, BlogActionListener {
    private static final String TAG = "FocusFragment";
    private View rootView;
    private LoadMoreListView listView;
    /**
     * 0 asks for the first page. Every fresh load (refresh, error retry, reload events) sets it
     * back to 0 before calling loadData, and only load-more keeps the current value.
     */
    private int lastBlogId = 0;//最后一条数据的bloagId，即博文ID
    private DynamicItemAdapter adapter;
    /**
     * The item last opened for commenting or detail. It is the same object that dataList holds, so
     * the LikeEvent and CommentEvent handlers edit it directly and then only need
     * notifyDataSetChanged.
     */
    private DynamicItemBean currentItem;
    private View loadingView;
    private View noDataView;
    private NetDialogUtil netDialog;
    private View errorView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String type;
    /**
     * Not sent with the request. It is used only to detect the last page: a response shorter than
     * this ends paging.
     */
    private final int pageSize = 30;
    /**
     * The adapter is built over this same list, so every change to it must be followed by
     * adapter.notifyDataSetChanged().
     */
    private List<DynamicItemBean> dataList = new ArrayList<>();
    private TextView errorTextView;
    private View loginLayout;
    private View contentLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to "1" when the "type" argument is absent; getArguments() must not be null
        // here.
        type = getArguments().getString("type", "1");
        // Registered here and unregistered only in onDestroy, so events still arrive while the
        // view is detached. onFirstVisible registers again if needed.
        EventBus.getDefault().register(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a recreated view the cached rootView is reused. A view can have only one parent, so
        // it must be removed from its old parent before it is returned again. The reuse branch
        // skips lazyLoad because the data is already loaded.
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
            isPrepared = true;
        } else {
            // Inflated with a null parent; the container attaches the returned view itself.
            rootView = inflater.inflate(R.layout.fragment_focus, null);
            initViews();
            isPrepared = true;
            // isPrepared is set first because lazyLoad returns early without it.
            lazyLoad();
        }
        return rootView;
    }

    private void initViews() {
        contentLayout = rootView.findViewById(R.id.content_layout);
        noDataView = rootView.findViewById(R.id.tv_no_data);
        loginLayout = rootView.findViewById(R.id.focus_login_layout);
        errorView = rootView.findViewById(R.id.layout_error);
        errorTextView = (TextView) rootView.findViewById(R.id.tv_error);
        errorTextView.setOnClickListener(this);

        netDialog = new NetDialogUtil(getActivity());
        TextView loginTv = (TextView) rootView.findViewById(R.id.focus_login_tv);
        loginTv.setOnClickListener(this);

        loadingView = rootView.findViewById(R.id.first_loading_content);
        listView = (LoadMoreListView) rootView.findViewById(R.id.focus_lv);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefreshlayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.progressbar_color);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts from the first page and bypasses the cache, and
                // loadType 0 makes handleData replace the list.
                lastBlogId = 0;
                loadData(CacheStrategy.FORCE_NETWORK.toString(), 0);
            }
        });

        listView.setLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Keeps the current lastBlogId so the server continues after the last item already
                // received; loadType 1 appends.
                loadData(CacheStrategy.FORCE_NETWORK.toString(), 1);
            }
        });
        adapter = new DynamicItemAdapter(getActivity(), dataList);
        listView.setAdapter(adapter);
        adapter.setActionListener(this);
        adapter.setDynamicListener(this);

        // This first load accepts cached data if the network fails. It runs before onFirstVisible,
        // so the login check inside loadData decides whether anything is requested.
        loadData(CacheStrategy.NETWORK_ELSE_CACHE.toString(), 0);
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // The login state is checked again each time this runs, so a user who logged out sees the
        // prompt instead of a stale feed.
        if (!UserUtil.isLogin(getActivity())) {
            loginLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            loginLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToggleHolder holder) {
        // Enabled means a user is now logged in: show the feed and fetch it fresh from the network
        // from the first page.
        if (holder.isEnabled()) {
            loginLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            lastBlogId = 0;
            loadData(CacheStrategy.FORCE_NETWORK.toString(), 0);
        } else {
            loginLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent refreshEvent) {
        // Reloads from the first page, but unlike pull-to-refresh it accepts cached data when the
        // network fails.
        lastBlogId = 0;
        loadData(CacheStrategy.NETWORK_ELSE_CACHE.toString(), 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BooleanHolder booleanHolder) {
        // Same reload as for RefreshEvent: cursor back to 0, network else cache, list replaced.
        lastBlogId = 0;
        loadData(CacheStrategy.NETWORK_ELSE_CACHE.toString(), 0);
    }

    /**
     * @param loadType      加载类型，0：第一次或下拉刷新，1：上拉加载
     */
    private void loadData(final String cacheStrategy, final int loadType) {
        // Without a login no request is made; the prompt is shown instead, which also covers
        // refresh and load-more triggered while logged out.
        if (!UserUtil.isLogin(getActivity())) {
            loginLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            return;
        }
        // The request runs on the IO scheduler and the results are delivered on the main thread,
        // so every callback below may touch views directly.
        UserRelationApi.getAttentionBlogs(cacheStrategy, UserUtil.getUserUid(getActivity()), lastBlogId, loadType)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(getActivity()) {
                    @Override
                    public void onSuccess(Object data) {
                        DynamicListBean listBean = (DynamicListBean) data;
                        handleData(listBean);
                    }

                    public void handleData(DynamicListBean listBean) {
                        // Loading, empty and error views plus the wait dialog are cleared on every
                        // success, whichever path started the load.
                        noDataView.setVisibility(View.GONE);
                        errorView.setVisibility(View.GONE);
                        netDialog.hideWaitDialog();
                        loadingView.setVisibility(View.GONE);
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        // Called on every successful response, before the page-size check below
                        // may call finishLoading.
                        listView.showLoading();
                        // A null body or null list changes nothing: dataList keeps its items, and
                        // paging is not finished.
                        if (listBean != null && listBean.getList() != null) {
                            List<DynamicItemBean> list = listBean.getList();
                            // The loop walks this copy and removes from the original list.
                            // Removing from the list being iterated would throw
                            // ConcurrentModificationException.
                            List<DynamicItemBean> items = new ArrayList<>();
                            items.addAll(list);
                            for (DynamicItemBean itemBean : items) {
                                int type = itemBean.getBlogType();
                                // Keeps only blog types 0 to 5. For example, a page whose items
                                // have types 1, 7 and 3 keeps the first and the last.
                                if (type != 0 && type != 1 && type != 2 && type != 3 && type != 4 && type != 5) {
                                    list.remove(itemBean);
                                }
                            }
                            // loadType 0 (first load or refresh) replaces the content, and 1
                            // (load-more) appends after what is shown.
                            if (loadType == 0) {
                                dataList.clear();
                            }
                            dataList.addAll(list);
                            adapter.notifyDataSetChanged();
                            if (items.size() > 0) {
                                // The cursor for the next page is the blogId of the last item the
                                // server sent, kept or dropped.
                                lastBlogId = items.get(items.size() - 1).getBlogId();
                            }
                            // A page that the server sent shorter than pageSize ends paging. For
                            // example, 12 items out of 30 make the footer show the finished state
                            // with no text; dropped items still count.
                            if (items.size() < pageSize) {
                                listView.finishLoading("");
                            }
                            // The empty view shows only when nothing remains after filtering and
                            // merging, for example when a fresh load returns only unknown types.
                            if (dataList.size() == 0) {
                                noDataView.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The loading UI is reset and the footer shows a failure text before the
                        // base subscriber's own error handling runs.
                        noDataView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.GONE);
                        netDialog.hideWaitDialog();
                        listView.finishLoading("加载失败");
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        super.onError(throwable);
                    }

                    @Override
                    public void onNetError(Throwable throwable) {
                        super.onNetError(throwable);
                        // A failure keeps any list already on screen; the full error view, whose
                        // text retries on click, appears only when there is nothing to show.
                        if (dataList.size() == 0) {
                            errorView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onOtherError(Throwable throwable) {
                        super.onOtherError(throwable);
                        if (dataList.size() == 0) {
                            errorView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onParseError(Throwable throwable) {
                        super.onParseError(throwable);
                        if (dataList.size() == 0) {
                            errorView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void onLikeClick(View view, DynamicItemBean item) {
        // Native items, such as those inserted by the DynamicItemHolder handler, only get a toast
        // here. The same check guards comment, share, report and item clicks.
        if (item.isNative()) {
            Toast.makeText(getActivity(), "正在处理中", Toast.LENGTH_SHORT).show();
        } else {
            if (UserUtil.isLogin(getActivity())) {
                LikeImageView likeImageView = (LikeImageView) view;
                // A like is applied only once. For an item with bravoTag 0 and bravoNum 4, the
                // count becomes 5 and the tag becomes 1 locally before SmallFuctionUtil.zan is
                // called; a second tap does nothing.
                if (item.getBravoTag() != 1) {
                    likeImageView.setLike(getActivity());
                    item.setBravoTag(1);
                    item.setBravoNum(item.getBravoNum() + 1);
                    SmallFuctionUtil.zan(getActivity(), item.getBlogId());
                    //添加点赞头像
                    if (StringUtil.notEmpty(UserUtil.getUserAvatar(getActivity()))) {
                        // The current user's avatar goes to the front of the liker images, and the
                        // adapter is notified only in this branch.
                        item.getBravoImg().add(0, UserUtil.getUserAvatar(getActivity()));
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                StartLoginUtil.startLogin(getActivity());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LikeEvent likeEvent) {
        // Only events tagged "FocusFragment" apply, the tag that onItemClick and onCommentClick
        // send to the screens they open. The like is applied to currentItem, so the count rises by
        // one.
        if (likeEvent.getType().equals("FocusFragment") && currentItem != null) {
            //添加点赞头像
            currentItem.setBravoTag(1);
            int bravoNum = currentItem.getBravoNum() + 1;
            currentItem.setBravoNum(bravoNum);
            if (StringUtil.notEmpty(UserUtil.getUserAvatar(getActivity()))) {
                currentItem.getBravoImg().add(0, UserUtil.getUserAvatar(getActivity()));
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHotClick(View view, HotBean hotBean) {

    }

    @Override
    public void onCommentClick(Object object) {
        // The cast assumes the adapter passes a DynamicItemBean.
        DynamicItemBean item = (DynamicItemBean) object;
        if (item.isNative()) {
            Toast.makeText(getActivity(), "正在处理中", Toast.LENGTH_SHORT).show();
        } else {
            if (UserUtil.isLogin(getActivity())) {
                // Stored so that the CommentEvent coming back from SendCommentActivity can be
                // applied to this item.
                currentItem = (DynamicItemBean) object;
                Intent intent = new Intent(getActivity(), SendCommentActivity.class);
                intent.putExtra(SendCommentActivity.BLOG_ID_KEY, currentItem.getBlogId() + "");
                // Tags the comment screen so that its CommentEvent is matched by this fragment's
                // handler.
                intent.putExtra(SendCommentActivity.TYPE_KEY, "FocusFragment");
                startActivity(intent);
            } else {
                StartLoginUtil.startLogin(getActivity());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentEvent commentEvent) {
        if (commentEvent.getType().equals("FocusFragment")) {
            // The new comment is prepended only while fewer than 3 hot comments are shown. With 2
            // it becomes the first of 3, with 3 nothing changes, and a null list is left alone.
            if (currentItem.getHotComment() != null && currentItem.getHotComment().size() < 3) {
                List<DynamicItemBean.HomeCommentBean> hotComment = currentItem.getHotComment();
                DynamicItemBean.HomeCommentBean commentBean = new DynamicItemBean.HomeCommentBean();
                DynamicItemBean.UserinfoBean userinfoBean = new DynamicItemBean.UserinfoBean();
                userinfoBean.setNickname(UserUtil.getUserNickname(getActivity()));
                commentBean.setContent(commentEvent.getContent());
                commentBean.setUserinfo(userinfoBean);
                hotComment.add(0, commentBean);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onShareClick(Object object) {
        DynamicItemBean item = (DynamicItemBean) object;
        if (item.isNative()) {
            Toast.makeText(getActivity(), "正在处理中", Toast.LENGTH_SHORT).show();
        } else {
            DynamicItemBean.ShareStructBean mShareStructBean = item.getShare_struct();
            // Items without share_struct do nothing when the share action is used.
            if (mShareStructBean != null) {
                SmallFuctionUtil.share(getActivity(), mShareStructBean.getShare_title(), mShareStructBean.getShare_content(), mShareStructBean.getShare_url(), mShareStructBean.getShare_img(), null);
            }
        }
    }

    @Override
    public void onReportClick(final Object object) {
        final DynamicItemBean item = (DynamicItemBean) object;
        if (item.isNative()) {
            Toast.makeText(getActivity(), "正在处理中", Toast.LENGTH_SHORT).show();
        } else {
            // Reporting is offered only for other users' posts; tapping it on your own post does
            // nothing.
            if (!item.getUid().equals(UserUtil.getUserUid(getActivity()))) {
                SmallFuctionUtil.juBao(getActivity(), item.getUid(), item.getBlackTag(), new OnBlackListCallback() {
                    @Override
                    public void onBlackListSuccess() {
                        // Runs only after the blacklist call reports success, and flips blackTag
                        // locally: 0 becomes 1, and any other value becomes 0.
                        if (item.getBlackTag() == 0) {
                            item.setBlackTag(1);
                        } else {
                            item.setBlackTag(0);
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void lazyLoad() {
        // onFirstVisible runs only after the view exists and the fragment is visible. Either check
        // alone is not enough.
        if (!isPrepared || !visible) {
            return;
        } else {
            onFirstVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics page time covers only the resumed
        // period.
        MobclickAgent.onPageStart("Focus");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Focus");
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onCreate. Unregistering here rather than in onDestroyView
        // keeps events flowing while the cached rootView is detached.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.focus_login_tv:
                StartLoginUtil.startLogin(getActivity());
                break;
            case R.id.tv_error:
                // The wait dialog opened for a retry is closed by either handleData or onError.
                netDialog.showWaitDialog();
                lastBlogId = 0;
                loadData(CacheStrategy.FORCE_NETWORK.toString(), 0);
                break;
        }
    }

    @Override
    public void onItemClick(int itemType, DynamicItemBean dynamicItemBean) {
        // Native items open no detail screen.
        if (!dynamicItemBean.isNative()) {
            currentItem = dynamicItemBean;
            MobclickAgent.onEvent(getActivity(), "Microblog_Click_All");
            // Every click logs the general event, and type 2 items also log a video event.
            if (dynamicItemBean.getBlogType() == 2) {
                MobclickAgent.onEvent(getActivity(), "Video_Play_All");
            }
            Intent intent;
            // Routing by blogType: 3 opens ArticleDynamicDetailActivity, and 5 opens
            // LivePreViewDetailActivity after logging one event per platform code 1 to 6. Any
            // other type opens DynamicDetailActivity. For type 5, getLive_struct() must not be
            // null.
            if (dynamicItemBean.getBlogType() == 3)
                intent = new Intent(getActivity(), ArticleDynamicDetailActivity.class);
            else if (dynamicItemBean.getBlogType() == 5) {
                if (1 == dynamicItemBean.getLive_struct().getPlatform()) {
                    MobclickAgent.onEvent(getActivity(), "Streaming_Click_Douyu");
                } else if (2 == dynamicItemBean.getLive_struct().getPlatform()) {
                    MobclickAgent.onEvent(getActivity(), "Streaming_Click_Panda");
                } else if (3 == dynamicItemBean.getLive_struct().getPlatform()) {
                    MobclickAgent.onEvent(getActivity(), "Streaming_Click_Huya");
                } else if (4 == dynamicItemBean.getLive_struct().getPlatform()) {
                    MobclickAgent.onEvent(getActivity(), "Streaming_Click_Quanmin");
                } else if (5 == dynamicItemBean.getLive_struct().getPlatform()) {
                    MobclickAgent.onEvent(getActivity(), "Streaming_Click_Zhanqi");
                } else if (6 == dynamicItemBean.getLive_struct().getPlatform()) {
                    MobclickAgent.onEvent(getActivity(), "Streaming_Click_Longzhu");
                }
                intent = new Intent(getActivity(), LivePreViewDetailActivity.class);
            } else {
                intent = new Intent(getActivity(), DynamicDetailActivity.class);
            }
            // blogId travels as a string. The "FocusFragment" tag lets a LikeEvent from the detail
            // screen reach the LikeEvent handler here.
            intent.putExtra("blogId", dynamicItemBean.getBlogId() + "");
            intent.putExtra("type", "FocusFragment");
            startActivity(intent);
        }
    }

    @Override
    public void onBlogClick(int itemType, DynamicItemBean dynamicItemBean) {
        // Unlike onItemClick, this neither checks isNative nor sets currentItem; the article is
        // opened by its blogId and content_id, both as strings.
        MobclickAgent.onEvent(getActivity(), "Article_Click_All");
        Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
        intent.putExtra("blogId", dynamicItemBean.getBlogId() + "");
        intent.putExtra("content_id", dynamicItemBean.getContent_id() + "");
        intent.putExtra("type", "FocusFragment");
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DynamicItemHolder newDynamicBeanHolder) {
        DynamicItemBean item = newDynamicBeanHolder.getDynamicItem();
        // Only native items are inserted, always at the top. lastBlogId is left alone, so the next
        // load-more continues from the server cursor.
        if (item.isNative()) {
            dataList.add(0, item);
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToggleHolder2 toggleHolder2) {
        // Only the unchecked case is handled: the login prompt replaces the feed. A checked toggle
        // leaves the layouts as they are.
        if (!toggleHolder2.getChecked()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loginLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendSuccessEvent sendSuccessEvent) {
        // After a post is sent, the feed reloads from the first page so the new post can appear.
        lastBlogId = 0;
        loadData(CacheStrategy.NETWORK_ELSE_CACHE.toString(), 0);

        //清除发动态缓存图片
        File mFile = new File(PathUtil.SEND_IMAGE_PATH);
        // Only files directly inside the image folder are deleted; nothing is done when the path
        // is missing or is not a directory.
        if (mFile != null && mFile.exists() && mFile.isDirectory()) {
            for (File item : mFile.listFiles()) {
                item.delete();
            }
        }
    }
}
