/*
 * Lists the current user's own posts and handles the actions on each row: open, like, comment,
 * share and delete. Loading is lazy: onCreateView marks the fragment prepared, and lazyLoad
 * fetches the first page only while it is visible and needsRefresh is still true. A successful
 * first page clears needsRefresh. Each page from DynamicApi.getMyBlogs is filtered to blog types 0
 * to 5 and appended to blogList, the list the adapter was built with. Load-more asks for the page
 * after the last blog id. selectedItem remembers the post last opened through onItemClick or
 * commented on, so that LikeEvent and CommentEvent posts tagged "MyPublishFragment" can update it
 * in place.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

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
import com.cyrelor.android.util.SmallFuctionUtil;
import com.cyrelor.android.util.StartLoginUtil;
import com.cyrelor.android.util.StringUtil;
import com.cyrelor.android.util.UserUtil;
import com.cyrelor.android.widget.LikeImageView;
import com.cyrelor.android.widget.LoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the adapter's item-click and row-action listener and as the list's load-more listener,
 * so every user action on the list comes back into this class.
 */
public class MyPublishFragment extends BaseFragment implements DynamicAdapter.OnItemClickListener, BlogActionListener, LoadMoreListView.OnLoadMoreListener {
    private static final String TAG = "MyPublishFragment";
    private View rootView;
    private LoadMoreListView listView;
    private DynamicAdapter adapter;
    /**
     * Kept so that a second report tap can dismiss the earlier dialog before a new one is shown.
     */
    private DeleteDialog deleteDialog;
    /**
     * True from onCreate until a first-page request succeeds; lazyLoad fetches only while it is
     * true, so an error leaves a retry possible on the next lazyLoad.
     */
    private boolean needsRefresh;
    /**
     * Created in onCreate and passed to the DynamicAdapter constructor; both page loads append to
     * it, and deleteBlog removes from it by position.
     */
    private List<DynamicItemBean> blogList;
    /**
     * The post targeted by incoming LikeEvent and CommentEvent; it is set by onItemClick and
     * onCommentClick but not by onArticleClick.
     */
    private DynamicItemBean selectedItem;
    private View firstLoadingView;
    private View errorLayout;
    private View emptyView;
    /**
     * Set only when loadFirstPage is called with showDialog true; the result handlers check it for
     * null before hiding it.
     */
    private NetDialogUtil netDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // EventBus registration happens here, not in onCreateView, and is paired with the
        // unregister in onDestroy. blogList must exist before initViews hands it to the adapter.
        super.onCreate(savedInstanceState);
        needsRefresh = true;
        blogList = new ArrayList<>();
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On the cached path the view is only detached and returned; lazyLoad is not called here.
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
            // isPrepared is set on both paths before lazyLoad, so its check can pass.
            isPrepared = true;
            return rootView;
        } else {
            rootView = inflater.inflate(R.layout.fragment_my_publish, null);
            // initViews must run before lazyLoad, because the result handlers touch the list,
            // empty, error and loading views found there.
            initViews(rootView);
            isPrepared = true;
            lazyLoad();
            return rootView;
        }
    }

    private void initViews(View rootView) {
        errorLayout = rootView.findViewById(R.id.layout_error);
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry from the error layout shows a wait dialog, unlike the silent load
                // started by lazyLoad.
                loadFirstPage(true);
            }
        });
        firstLoadingView = rootView.findViewById(R.id.first_loading_content);

        listView = (LoadMoreListView) rootView.findViewById(R.id.lv);
        emptyView = rootView.findViewById(R.id.tv_no_data);
        listView.setLoadMoreListener(this);
        adapter = new DynamicAdapter(getActivity(), blogList);
        adapter.setItemClickListener(this);
        adapter.setActionListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void lazyLoad() {
        if (isPrepared && visible && needsRefresh) {
            loadFirstPage(false);
        }
    }

    public void loadFirstPage(boolean showDialog) {
        if (showDialog) {
            netDialog = new NetDialogUtil(getActivity());
            netDialog.showWaitDialog();
        }
        // The two "0" arguments request the first page; loadMore passes "1" and the last blog id
        // instead.
        DynamicApi.getMyBlogs(UserUtil.getUserUid(getActivity()), "0", "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<DynamicListBean>(getActivity()) {

                    @Override
                    public void onSuccess(DynamicListBean dynamicListBean) {
                        bindResult(dynamicListBean);
                    }

                    public void bindResult(DynamicListBean dynamicListBean) {
                        if (netDialog != null) {
                            netDialog.hideWaitDialog();
                        }
                        needsRefresh = false;
                        firstLoadingView.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.GONE);
                        listView.showLoading();
                        if (dynamicListBean != null && dynamicListBean.getList() != null) {
                            List<DynamicItemBean> items = dynamicListBean.getList();
                            int pageSize = items.size();
                            // Removal iterates over a copy, so deleting from items does not shift
                            // the indexes being walked. items.remove(Object) drops the first entry
                            // equal to the unknown-type item.
                            List<DynamicItemBean> itemsNotRemoveable = new ArrayList<>();
                            itemsNotRemoveable.addAll(items);
                            for (int i = 0; i < itemsNotRemoveable.size(); i++) {
                                int type = itemsNotRemoveable.get(i).getBlogType();
                                // Only blog types 0 to 5 are kept; any other type is dropped
                                // before display.
                                if (type != 0 && type != 1 && type != 2 && type != 3 && type != 4 && type != 5) {
                                    items.remove(itemsNotRemoveable.get(i));
                                }
                            }

                            // The filtered page is appended to blogList, not swapped in, and it is
                            // the size after filtering that decides between the list and the empty
                            // view.
                            blogList.addAll(items);
                            adapter.notifyDataSetChanged();
                            if (items.size() > 0) {
                                listView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            }
                            // The threshold counts entries as received, so a full page of 30
                            // with 2 of an unknown type keeps paging on.
                            if (pageSize < 30 && items.size() > 0) {
                                listView.finishLoading("");
                            }
                            if (items.size() <= 0) {
                                listView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            listView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the error layout is the only content view left visible;
                        // needsRefresh stays true.
                        super.onError(e);
                        if (netDialog != null) {
                            netDialog.hideWaitDialog();
                        }
                        errorLayout.setVisibility(View.VISIBLE);
                        firstLoadingView.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                        listView.finishLoading("加载失败");
                    }
                });
    }

    /**
     * Needs at least one post already loaded, since the request cursor is the blog id of the last
     * post held.
     */
    public void loadMore() {
        if (blogList != null && blogList.size() > 0) {
            int lastid = blogList.get(blogList.size() - 1).getBlogId();
            // The "1" argument with the last id asks for the page after that post.
            DynamicApi.getMyBlogs(UserUtil.getUserUid(getActivity()), "1", "" + lastid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseSubscriber<DynamicListBean>(getActivity()) {

                        @Override
                        public void onSuccess(DynamicListBean dynamicListBean) {
                            bindResult(dynamicListBean);
                        }

                        public void bindResult(DynamicListBean dynamicListBean) {
                            needsRefresh = false;
                            listView.showLoading();
                            if (dynamicListBean != null && dynamicListBean.getList() != null) {
                                List<DynamicItemBean> items = dynamicListBean.getList();
                                int pageSize = items.size();

                                // Filters in place: after remove(i), i-- makes the loop look at
                                // the same index again, so the element that moved into it is not
                                // skipped. For example, types [7, 8, 1] become [8, 1], then [1],
                                // and 1 is kept.
                                for (int i = 0; i < items.size(); i++) {
                                    int type = items.get(i).getBlogType();
                                    if (type != 0 && type != 1 && type != 2 && type != 3 && type != 4 && type != 5) {
                                        items.remove(i);
                                        i--;
                                    }
                                }
                                blogList.addAll(items);
                                adapter.notifyDataSetChanged();
                                // The size received from the server is used, so a page shortened
                                // only by filtering does not end paging.
                                if (pageSize < 30) {
                                    listView.finishLoading("");
                                }
                            } else {
                                // A null bean or list ends paging the same way as a short page.
                                listView.finishLoading("");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // A failed page ends load-more with a failure message and leaves
                            // blogList unchanged.
                            listView.finishLoading("加载失败");
                        }
                    });
        } else {
            // With no posts there is no cursor, so paging is ended without a request.
            listView.finishLoading("");
        }
    }

    @Override
    public void onLoadMore() {
        loadMore();
    }

    @Override
    public void onItemClick(int position, DynamicItemBean dynamicItemBean) {
        // Stored before navigating, so a like or comment made on the opened page can be applied to
        // this row through the EventBus handlers.
        selectedItem = dynamicItemBean;
        MobclickAgent.onEvent(getActivity(), "Microblog_Click_All");
        // Every click logs one analytics event, and type 2 logs a second one.
        if (dynamicItemBean.getBlogType() == 2) {
            MobclickAgent.onEvent(getActivity(), "Video_Play_All");
        }
        Intent intent;
        // Type 3 opens the article-dynamic detail screen, type 5 the live preview screen, and any
        // other type the general dynamic detail screen.
        if (dynamicItemBean.getBlogType() == 3) { //专栏文章类型
            intent = new Intent(getActivity(), ArticleDynamicDetailActivity.class);
        } else if (dynamicItemBean.getBlogType() == 5) {
            // Platform codes 1 to 6 each log their own analytics event; any other code logs none
            // but still opens the preview.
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
        // The blog id is sent as a String, with a "type" tag that the detail pages receive.
        intent.putExtra("blogId", "" + dynamicItemBean.getBlogId());
        intent.putExtra("type", "MyPublishFragment");
        startActivity(intent);
    }

    @Override
    public void onArticleClick(int position, DynamicItemBean dynamicItemBean) {
        //文章详情页
        MobclickAgent.onEvent(getActivity(), "Article_Click_All");
        Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
        intent.putExtra("blogId", "" + dynamicItemBean.getBlogId());
        intent.putExtra("content_id", dynamicItemBean.getContent_id());
        intent.putExtra("type", "MyPublishFragment");
        startActivity(intent);
    }


    @Override
    public void onLikeClick(View iv, DynamicItemBean dynamicItemBean) {
        if (UserUtil.isLogin(getActivity())) {
            LikeImageView view = (LikeImageView) iv;
            // A post can be liked only once here: when bravoTag is already 1, nothing happens.
            // Otherwise the tag, the count and the icon are updated locally and the like is sent
            // through SmallFuctionUtil.zan.
            if (dynamicItemBean.getBravoTag() != 1) {
                view.setLike(getActivity());
                dynamicItemBean.setBravoTag(1);
                dynamicItemBean.setBravoNum(dynamicItemBean.getBravoNum() + 1);
                SmallFuctionUtil.zan(getActivity(), dynamicItemBean.getBlogId());

                // The user's avatar is put at the front of the liker images, and the adapter
                // refreshed, only when a non-empty avatar is stored.
                if (StringUtil.notEmpty(UserUtil.getUserAvatar(getActivity()))) {
                    dynamicItemBean.getBravoImg().add(0, UserUtil.getUserAvatar(getActivity()));
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            StartLoginUtil.startLogin(getActivity());
        }
    }

    @Override
    public void onHotClick(View iv, HotBean hot) {

    }

    @Override
    public void onCommentClick(Object o) {
        if (UserUtil.isLogin(getActivity())) {
            selectedItem = (DynamicItemBean) o;
            if (selectedItem != null) {
                Intent intent = new Intent(getActivity(), SendCommentActivity.class);
                intent.putExtra(SendCommentActivity.BLOG_ID_KEY, "" + selectedItem.getBlogId());
                intent.putExtra(SendCommentActivity.TYPE_KEY, "MyPublishFragment");
                startActivity(intent);
            }
        } else {
            StartLoginUtil.startLogin(getActivity());
        }
    }

    @Override
    public void onShareClick(Object o) {
        // Sharing happens only when the post carries share data; otherwise the tap does nothing.
        DynamicItemBean item = (DynamicItemBean) o;
        DynamicItemBean.ShareStructBean mShareInfoBean = item.getShare_struct();
        if (mShareInfoBean != null) {
            SmallFuctionUtil.share(getActivity(), mShareInfoBean.getShare_title(), mShareInfoBean.getShare_content(), mShareInfoBean.getShare_url(), mShareInfoBean.getShare_img(), null);
        }
    }

    @Override
    public void onReportClick(Object o) {
        // For this action the adapter passes the row position, which is unboxed here and later
        // used to index blogList.
        final int position = (int) o;
        DynamicItemBean item = blogList.get(position);
        // Any earlier dialog is dismissed first, so at most one delete dialog is shown at a time.
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
        deleteDialog = new DeleteDialog(getActivity(), new DeleteDialog.Callback() {

            @Override
            public void onConfirm() {
                deleteBlog(position);
            }

            @Override
            public void onCancel() {
            }
        });
        deleteDialog.show();
    }

    private void deleteBlog(final int position) {
        // A wait dialog covers the request and is hidden on both success and failure.
        final NetDialogUtil dialog = new NetDialogUtil(getActivity());
        dialog.showWaitDialog();
        DynamicApi.deleteBlog("" + blogList.get(position).getBlogId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<String>() {

                    @Override
                    public void onSuccess(String s) {
                        handleDeleted(s);
                    }

                    public void handleDeleted(String s) {
                        if (dialog != null) {
                            dialog.hideWaitDialog();
                        }
                        ToastUtil.showToast("删除成功!");
                        // Other EventBus subscribers are told about the deletion before the row is
                        // removed locally.
                        EventBus.getDefault().post(new BooleanHolder());
                        // Removes the row by the position captured when the dialog was opened.
                        blogList.remove(position);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (dialog != null) {
                            dialog.hideWaitDialog();
                        }
                        ToastUtil.showToast("删除失败!");
                    }
                });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LikeEvent e) {
        if (e.getType().equals("MyPublishFragment") && selectedItem != null) {
            selectedItem.setBravoTag(1);
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentEvent e) {
        if (e.getType().equals("MyPublishFragment") && selectedItem != null) {
            List<DynamicItemBean.HomeCommentBean> comments = selectedItem.getHotComment();
            if (comments != null && comments.size() < 3) {
                DynamicItemBean.HomeCommentBean comment = new DynamicItemBean.HomeCommentBean();
                DynamicItemBean.UserinfoBean userinfo = new DynamicItemBean.UserinfoBean();
                userinfo.setNickname(UserUtil.getUserNickname(getActivity()));
                comment.setContent(e.getContent());
                comment.setUserinfo(userinfo);
                comments.add(0, comment);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyPublish");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyPublish");
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
