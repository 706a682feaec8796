/*
 * Lists one user's posts in a paged ListView with a loading footer. onCreateView wires the adapter
 * listeners and calls loadDynamics for the first page. Scrolling to the footer calls loadMore,
 * which sends the last loaded blog id and is gated by canLoadMore. Both paths keep only blog types
 * 0, 1, 2, 3 and 5, and a reply under 30 entries ends paging. Item and comment taps record
 * currentItem, so LikeEvent and CommentEvent posted on EventBus later patch that item in place.
 * setUid must run before the view is created.
 */
package unnamed;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.activity.ArticleDetailActivity;
import com.cyrelor.android.activity.ArticleDynamicDetailActivity;
import com.cyrelor.android.activity.DynamicDetailActivity;
import com.cyrelor.android.activity.LivePreViewDetailActivity;
import com.cyrelor.android.activity.SendCommentActivity;
import com.cyrelor.android.activity.UserCenterActivity;
import com.cyrelor.android.bean.DynamicItemBean;
import com.cyrelor.android.bean.DynamicListBean;
import com.cyrelor.android.bean.HotBean;
import com.cyrelor.android.util.SmallFuctionUtil;
import com.cyrelor.android.util.StartLoginUtil;
import com.cyrelor.android.util.StringUtil;
import com.cyrelor.android.util.UserUtil;
import com.cyrelor.android.widget.LikeImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class UserDynamicFragment extends CommonSubscriber implements DynamicListAdapter.OnItemActionListener, BlogActionListener {

    private ListView listView;
    private DynamicListAdapter adapter;
    private View footView;
    private TextView footText;
    private TextView emptyText;
    private View errorLayout;
    private static final String TAG = "UserDynamicFragment";
    /**
     * Items the adapter renders; replaced by loadDynamics and appended to by loadMore.
     */
    private List<DynamicItemBean> dynamicList = new ArrayList<>();
    /**
     * Last item opened or commented on; the EventBus handlers update only this item.
     */
    private DynamicItemBean currentItem;
    private String userId = "";
    /**
     * Cursor for loadMore, taken from the last loaded item. While the list is empty it keeps its
     * previous value, "0" at first.
     */
    private String lastBlogId = "0";
    /**
     * Paging gate: cleared before a loadMore request and restored on its response or error. It is
     * cleared again once a short page shows the end.
     */
    private boolean canLoadMore;

    /**
     * Returns a bare instance; the user is supplied afterwards through setUid.
     */
    public static UserDynamicFragment newInstance() {
        UserDynamicFragment fragment = new UserDynamicFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts for the fragment's whole life and is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_dynamic, container, false);
        listView = (ListView) view.findViewById(R.id.listview);

        // Inflated with a null parent and attached by addFooterView, so it becomes the last
        // position that the scroll check looks for.
        footView = inflater.inflate(R.layout.foot_loading_view, null);
        emptyText = (TextView) view.findViewById(R.id.txt_empty);
        emptyText.setVisibility(View.GONE);
        errorLayout = view.findViewById(R.id.layout_error);
        errorLayout.setVisibility(View.GONE);
        // Tapping the error layout retries the first-page load.
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDynamics();
            }
        });
        footText = (TextView) footView.findViewById(R.id.tv);
        footText.setText("正在加载中...");
        // The footer is added before setAdapter, which older ListView versions require.
        listView.addFooterView(footView);
        adapter = new DynamicListAdapter(getActivity());
        adapter.setItems(dynamicList);
        listView.setAdapter(adapter);
        // Paging starts enabled for each newly created view.
        canLoadMore = true;
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last item (the footer) is visible. For example, first 25, visible
                // 6, total 31 is the bottom. Requiring firstVisibleItem > 0 stops a list that fits
                // on one screen from paging.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    // The flag is cleared before the request, so scroll callbacks during it do
                    // nothing; "1" is passed as isAsc.
                    if (canLoadMore && totalItemCount > 0 && firstVisibleItem > 0) {
                        canLoadMore = false;
                        loadMore("1");
                    }
                }
            }
        });
        adapter.setActionListener(this);
        adapter.setItemListener(this);
        // Avatar taps open the poster's user center only when the item has user info with a
        // non-empty uid.
        adapter.setLinkListener(new OnAvatarClickListener() {
            @Override
            public void onAvatarClick(int position, DynamicItemBean dynamicItem) {
                if (dynamicItem.getUserinfo() != null && !TextUtils.isEmpty(dynamicItem.getUserinfo().getUid())) {
                    Intent intent = new Intent(getActivity(), UserCenterActivity.class);
                    intent.putExtra("otheruserid", dynamicItem.getUserinfo().getUid());
                    startActivity(intent);
                }
            }
        });
        // Drops items kept in the field from an earlier view of this fragment before the first
        // page loads.
        dynamicList.clear();
        loadDynamics();

        return view;
    }


    private void loadDynamics() {
        // First page: isAsc and the last blog id are both "0".
        DynamicApi.getMyBlogs(userId, "0", "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(getActivity()) {
                    @Override
                    public void onSuccess(Object data) {
                        handleResult((DynamicListBean) data);
                    }

                    public void handleResult(DynamicListBean bean) {
                        // A success hides the retry layout that an earlier network error showed.
                        errorLayout.setVisibility(View.GONE);
                        dynamicList.clear();
                        if (bean != null && bean.getList() != null && bean.getList().size() > 0) {
                            emptyText.setVisibility(View.GONE);
                            for (int i = 0; i < bean.getList().size(); i++) {
                                if (bean.getList().get(i) != null) {
                                    int type = bean.getList().get(i).getBlogType();
                                    // Only blog types 0, 1, 2, 3 and 5 are kept; any other type,
                                    // such as 4, is dropped.
                                    if (type == 0 || type == 1 || type == 2 || type == 3 || type == 5) {
                                        dynamicList.add(bean.getList().get(i));
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // Counts raw entries before filtering, and fewer than 30 blanks the
                            // loading text. For example, 30 entries with two of type 4 still leave
                            // the text in place.
                            if (bean.getList().size() < 30) {
                                footText.setText("");
                            }
                        } else {//展示 空页面
                            // An empty or missing list hides the ListView itself and shows the
                            // empty text.
                            listView.setVisibility(View.GONE);
                            emptyText.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable ex) {
                        super.onError(ex);
                        // Any error shows the failure text in the footer; onNetError also shows
                        // the tappable error layout.
                        footText.setText("加载失败");
                    }

                    @Override
                    public void onNetError(Throwable ex) {
                        super.onNetError(ex);
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public View getListView() {
        return listView;
    }

    public void setUid(String userId) {
        this.userId = userId;
    }

    private void loadMore(final String isAsc) {
        // The last loaded item's blog id becomes the cursor; a list ending in blog id 812 sends
        // "812".
        if (adapter != null && dynamicList != null && dynamicList.size() > 0) {
            int size = dynamicList.size() - 1;
            lastBlogId = String.valueOf(dynamicList.get(size).getBlogId());
        }
        DynamicApi.getMyBlogs(userId, isAsc, lastBlogId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(getActivity()) {
                    @Override
                    public void onSuccess(Object data) {
                        handleResult((DynamicListBean) data);
                    }

                    public void handleResult(DynamicListBean bean) {
                        // Re-enabled first, so a null response leaves paging open; a short page
                        // below disables it again.
                        canLoadMore = true;
                        if (bean != null && bean.getList() != null) {
                            for (int i = 0; i < bean.getList().size(); i++) {
                                if (bean.getList().get(i) != null) {
                                    int type = bean.getList().get(i).getBlogType();
                                    if (type == 0 || type == 1 || type == 2 || type == 3 || type == 5) {
                                        dynamicList.add(bean.getList().get(i));
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // Fewer than 30 raw entries ends paging. For example, 12 returned
                            // blanks the footer and leaves canLoadMore false, so the scroll
                            // listener stops requesting.
                            if (bean.getList().size() < 30) {
                                footText.setText("");
                                canLoadMore = false;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex) {
                        super.onError(ex);
                        footText.setText("加载失败");
                        // Re-enabled after an error, so the next scroll to the footer retries.
                        canLoadMore = true;
                    }
                });
    }

    @Override
    public void onLikeClick(View v, DynamicItemBean item) {
        // A like needs a login; otherwise the login screen starts.
        if (UserUtil.isLogin(getActivity())) {//判断是否登录
            LikeImageView userIcon = (LikeImageView) v;
            // Only an item whose like tag is not 1 changes. Its icon, tag, count and avatar list
            // update on the spot before the server call, so a second tap does nothing.
            if (item.getBravoTag() != 1) {
                userIcon.setLike(getActivity());
                item.setBravoTag(1);
                item.setBravoNum(item.getBravoNum() + 1);
                SmallFuctionUtil.zan(getActivity(), item.getBlogId());
                if (StringUtil.notEmpty(UserUtil.getUserAvatar(getActivity()))) {
                    // The user's avatar is put first among the likers' images only when it is
                    // non-empty.
                    item.getBravoImg().add(0, UserUtil.getUserAvatar(getActivity()));
                }
                adapter.notifyDataSetChanged();
            }
        } else {

            StartLoginUtil.startLogin(getActivity());
        }
    }

    @Override
    public void onHotClick(View v, HotBean item) {
    }

    @Override
    public void onCommentClick(Object object) {
        DynamicItemBean item = (DynamicItemBean) object;
        if (UserUtil.isLogin(getActivity())) {
            // Remembered so the CommentEvent that follows sending can insert the comment into this
            // item.
            currentItem = (DynamicItemBean) object;
            Intent intent = new Intent(getActivity(), SendCommentActivity.class);
            intent.putExtra(SendCommentActivity.BLOG_ID_KEY, "" + currentItem.getBlogId());
            // The event handlers below compare this type string to pick out events meant for this
            // fragment.
            intent.putExtra(SendCommentActivity.TYPE_KEY, "UserDynamicFragment");
            startActivity(intent);
        } else {
            StartLoginUtil.startLogin(getActivity());
        }
    }

    @Override
    public void onShareClick(Object object) {
        DynamicItemBean item = (DynamicItemBean) object;
        DynamicItemBean.ShareStructBean share = item.getShare_struct();
        // Shares only when the item carries share data.
        if (share != null)
            SmallFuctionUtil.share(getActivity(), share.getShare_title(), share.getShare_content(), share.getShare_url(), share.getShare_img(), null);
    }

    @Override
    public void onReportClick(Object object) {
        DynamicItemBean item = (DynamicItemBean) object;
        SmallFuctionUtil.juBao(getActivity(), item.getUid(), item.getBlackTag(), new OnBlackListCallback() {
            @Override
            public void onBlackListSuccess() {
                // On success the item's black tag flips between 0 and 1, so the next report passes
                // the new state.
                if (item.getBlackTag() == 0) {
                    item.setBlackTag(1);
                } else {
                    item.setBlackTag(0);
                }
            }
        });
    }


    @Override
    public void onItemClick(int position, DynamicItemBean dynamicItem) {
        // Remembered so a later LikeEvent or CommentEvent updates this item.
        currentItem = dynamicItem;
        MobclickAgent.onEvent(getActivity(), "Microblog_Click_All");
        if (dynamicItem.getBlogType() == 2) {
            MobclickAgent.onEvent(getActivity(), "Video_Play_All");
        }

        Intent intent = null;
        // Type 3 opens the article-style dynamic detail, type 5 the live preview, and all other
        // types the plain dynamic detail. Each one receives the blog id and this fragment's type
        // string.
        if (dynamicItem.getBlogType() == 3) {
            intent = new Intent(getActivity(), ArticleDynamicDetailActivity.class);
        } else if (dynamicItem.getBlogType() == 5) {
            // Platform codes 1 to 6 each log their own analytics event. Other codes log none but
            // still open the preview.
            if (1 == dynamicItem.getLive_struct().getPlatform()) {//斗鱼直播
                MobclickAgent.onEvent(getActivity(), "Streaming_Click_Douyu");
            } else if (2 == dynamicItem.getLive_struct().getPlatform()) {
                MobclickAgent.onEvent(getActivity(), "Streaming_Click_Panda");
            } else if (3 == dynamicItem.getLive_struct().getPlatform()) {
                MobclickAgent.onEvent(getActivity(), "Streaming_Click_Huya");
            } else if (4 == dynamicItem.getLive_struct().getPlatform()) {
                MobclickAgent.onEvent(getActivity(), "Streaming_Click_Quanmin");
            } else if (5 == dynamicItem.getLive_struct().getPlatform()) {
                MobclickAgent.onEvent(getActivity(), "Streaming_Click_Zhanqi");
            } else if (6 == dynamicItem.getLive_struct().getPlatform()) {
                MobclickAgent.onEvent(getActivity(), "Streaming_Click_Longzhu");
            }

            intent = new Intent(getActivity(), LivePreViewDetailActivity.class);

        } else {
            intent = new Intent(getActivity(), DynamicDetailActivity.class);
        }
        intent.putExtra("blogId", "" + dynamicItem.getBlogId());
        intent.putExtra("type", "UserDynamicFragment");
        startActivity(intent);
    }

    @Override
    public void onArticleClick(int position, DynamicItemBean dynamicItem) {
        // Opens the article detail with both the blog id and the content id.
        MobclickAgent.onEvent(getActivity(), "Article_Click_All");
        Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
        intent.putExtra("blogId", "" + dynamicItem.getBlogId());
        intent.putExtra("content_id", "" + dynamicItem.getContent_id());
        intent.putExtra("type", "UserDynamicFragment");
        startActivity(intent);
    }

    //事件处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LikeEvent event) {
        // Acts only on events tagged with this fragment's type. It adds one like to currentItem
        // and prepends the avatar when present, without checking the existing like tag.
        if (event.getType().equals("UserDynamicFragment")) {
            if (currentItem != null) {
                currentItem.setBravoTag(1);
                int bravoNumber = currentItem.getBravoNum() + 1;
                currentItem.setBravoNum(bravoNumber);
                if (StringUtil.notEmpty(UserUtil.getUserAvatar(getActivity()))){
                    currentItem.getBravoImg().add(0, UserUtil.getUserAvatar(getActivity()));
                }

                adapter.notifyDataSetChanged();
            }
        }
    }

    //事件处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentEvent event) {
        if ("UserDynamicFragment".equals(event.getType())) {
            if (currentItem != null) {
                List<DynamicItemBean.HomeCommentBean> comments = currentItem.getHotComment();
                // A new comment is prepended only while the item has fewer than 3 hot comments: 2
                // existing become 3, while 3 existing stay unchanged. A null list also leaves the
                // item as it is. The inserted comment carries only the nickname and the content.
                if (comments != null && comments.size() < 3) {
                    DynamicItemBean.HomeCommentBean bean = new DynamicItemBean.HomeCommentBean();
                    DynamicItemBean.UserinfoBean userinfo = new DynamicItemBean.UserinfoBean();
                    userinfo.setNickname(UserUtil.getUserNickname(getActivity()));
                    bean.setContent(event.getContent());
                    bean.setUserinfo(userinfo);
                    comments.add(0, bean);
                    adapter.notifyDataSetChanged();
                }
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause under the same page name.
        MobclickAgent.onPageStart("UserDynamic");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the page tracking opened in onResume.
        MobclickAgent.onPageEnd("UserDynamic");
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
