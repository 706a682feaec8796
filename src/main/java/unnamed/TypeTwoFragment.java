/*
 * Shows a feed of blog items that is loaded from the network and also kept in a local cache keyed
 * by time strings. The first screen comes from the newest cache page while a forced network
 * request runs, and load-more pages walk the cache times in order. Each network answer is filtered
 * by blog type, replaces the list, resets paging and is written back to the cache. currentItem
 * remembers the item last opened or commented on. EventBus handlers that match logTag apply like
 * and comment changes to currentItem and to the matching item in the cached pages. onDestroy ends
 * the event registration and the pending request.
 */
package unnamed;

import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import android.support.annotation.Nullable;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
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
import com.cyrelor.android.util.CacheUtil;
import com.cyrelor.android.util.GsonUtil;
import com.cyrelor.android.util.CommonUtil;
import com.cyrelor.android.util.SharedPreferencesUtils;
import com.cyrelor.android.util.SmallFuctionUtil;
import com.cyrelor.android.util.StartLoginUtil;
import com.cyrelor.android.util.StringUtil;
import com.cyrelor.android.util.UserUtil;
import com.cyrelor.android.widget.LikeImageView;
import com.cyrelor.android.widget.LoadMoreListView;
import com.devspark.appmsg.AppMsg;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import com.cyrelor.android.util.TLog;

public class TypeTwoFragment extends BaseFragment implements DynamicItemAdapter.ItemActionListener, BlogActionListener {
    private static final String logTag = "HotFragment";
    private LoadMoreListView listView;
    private DynamicItemAdapter adapter;
    private List<DynamicItemBean> items = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    /**
     * Index into cacheTimes for the next load-more. A good network answer sets it to 0, an empty
     * or failed one sets it to 1, and each appended cache page adds one.
     */
    private int page;
    private View loadingView;
    private AppMsg appMsg;
    private ViewGroup msgParent;
    /**
     * The item last clicked or commented on; the event handlers below apply their updates to it.
     */
    private DynamicItemBean currentItem;
    /**
     * Time of the latest network answer, or of the last cache page read by loadMore; handleList
     * stores the fetched page under this key.
     */
    private String lastTime;
    private String type;
    /**
     * Cache keys from CacheUtil.getTimes; loadCachedList shows index 0 and loadMore reads from
     * index page.
     */
    private List<String> cacheTimes;
    /**
     * JSON of the last cache page read by loadMore; like updates are copied into the cache only
     * once this is non-empty.
     */
    private String cacheContent;
    private View noDataView;
    private int refreshIndex = 0;

    private final int pageSize = 30;
    private View contentView;
    private View errorView;
    /**
     * Holds only the latest request, since each requestList call overwrites it; onDestroy
     * unsubscribes it.
     */
    private Subscription blogsSubscription;

    public TypeTwoFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        // The fragment must be created with an arguments bundle; when the key is absent the value
        // is "1".
        type = arg.getString("type", "1");
        EventBus.getDefault().register(this);
        page = 0;
        cacheTimes = CacheUtil.getTimes(getActivity());
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // On a later view creation the same view is reused instead of being rebuilt, so no new
        // request starts. It must first be detached from its old parent, because an Android view
        // can have only one parent.
        if (contentView != null) {
            ViewParent parent = contentView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(contentView);
            }
            view = contentView;
        } else {
            contentView = inflater.inflate(R.layout.fragment_hot, null);
            // initViews has to run first, since it sets listView, loadingView and adapter, which
            // loadCachedList uses. The network request it starts answers later on the main thread,
            // so the cached page appears first.
            initViews();
            loadCachedList();
            view = contentView;
        }
        return view;
    }

    private void loadCachedList() {
        // With no cache times nothing is shown here. With times present, only the entry at index 0
        // is shown, through showList, which leaves page unchanged.
        if (cacheTimes != null && cacheTimes.size() > 0) {
            String cache = CacheUtil.getCacheFromTime(getActivity(), cacheTimes.get(0));
            if (TextUtils.isEmpty(cache)) {
                listView.finishLoading("已加载全部");
            } else {
                DynamicListBean cacheList = GsonUtil.GsonToBean(cache, DynamicListBean.class);
                showList(cacheList);
            }
        }
    }

    private void initViews() {
        errorView = contentView.findViewById(R.id.layout_error);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error view retries the same forced network request with flag 0.
                TypeTwoFragment.this.requestList(CacheStrategy.FORCE_NETWORK.toString(), 0);
            }
        });
        noDataView = contentView.findViewById(R.id.tv_no_data);
        msgParent = (ViewGroup) contentView.findViewById(R.id.home_msg_parent);
        loadingView = contentView.findViewById(R.id.first_loading_content);
        listView = (LoadMoreListView) contentView.findViewById(R.id.focus_lv);
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swiperefreshlayout);
        refreshLayout.setColorSchemeResources(R.color.progressbar_color);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh uses flag 0; a ToggleHolder event sends flag 1 instead.
                refreshIndex = 0;
                requestList(CacheStrategy.FORCE_NETWORK.toString(), 0);
            }
        });
        listView.setLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        AppMsg.Style builder = new AppMsg.Style(2000, R.color.blue_6473D3);
        appMsg = AppMsg.makeText(getActivity(), "", builder, R.layout.app_msg_layout);
        appMsg.setPriority(0);
        // The banner that shows the recommendation count is drawn inside msgParent.
        appMsg.setParent(msgParent);
        adapter = new DynamicItemAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        // This fragment handles the adapter's item actions and blog actions itself.
        adapter.setActionListener(this);
        adapter.setDynamicListener(this);
        requestList(CacheStrategy.FORCE_NETWORK.toString(), 0);

    }

    private void loadMore() {
        // Reads the cache page at index page and appends it. For example, with three cache times
        // and page 1, it reads cacheTimes.get(1) and page becomes 2. Once page reaches 3 the
        // end-of-list message is shown.
        if (cacheTimes != null && cacheTimes.size() > 0 && page < cacheTimes.size()) {
            TLog.debug("requestLoadMore");
            cacheContent = CacheUtil.getCacheFromTime(getActivity(), cacheTimes.get(page));
            lastTime = cacheTimes.get(page);
            if (TextUtils.isEmpty(cacheContent)) {
                listView.finishLoading("已加载全部");
            } else {
                DynamicListBean cacheList = GsonUtil.GsonToBean(cacheContent, DynamicListBean.class);
                appendList(cacheList);
            }
        } else {
            listView.finishLoading("已加载全部");
        }
    }

    private void appendList(DynamicListBean home) {
        loadingView.setVisibility(View.GONE);
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        listView.showLoading();
        // page only advances when the cache page holds a list. A page that parses to null leaves
        // page as it was, so the next load-more reads the same index again.
        if (home != null && home.getList() != null) {

            List<DynamicItemBean> list = home.getList();
            items.addAll(list);
            adapter.notifyDataSetChanged();
            page++;
        }
    }

    private void showList(DynamicListBean home) {
        loadingView.setVisibility(View.GONE);
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        listView.showLoading();
        if (home != null && home.getList() != null) {
            List<DynamicItemBean> list = home.getList();
            items.clear();
            items.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    private void requestList(String cacheStyle, final int flag) {
        String uid = UserUtil.getUserUid(getActivity());
        // A blank uid is sent as "no".
        if (TextUtils.isEmpty(uid)) {
            uid = "no";
        }
        String onlyId = (String) SharedPreferencesUtils.getParam(getActivity(), "onlyId", "");
        // The first call creates an id from the MD5 of the current time and stores it; later calls
        // reuse the stored value.
        if (TextUtils.isEmpty(onlyId)) {
            onlyId = CommonUtil.md5(System.currentTimeMillis() + "");
            SharedPreferencesUtils.setParam(getActivity(), "onlyId", onlyId);
        }
        blogsSubscription = UserRelationApi.getHottestBlogs(cacheStyle, uid, onlyId, flag).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber(getActivity()) {
            @Override
            public void onSuccess(Object o) {
                handleList((DynamicListBean) o);
            }

            public void handleList(DynamicListBean home) {
                errorView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                listView.showLoading();
                if (home != null && home.getList() != null && home.getList().size() > 0) {
                    List<DynamicItemBean> itemList = home.getList();

                    // The loop walks a copy, so removing from itemList does not shift the indices
                    // it is reading. Null entries are skipped, so they stay in itemList.
                    List<DynamicItemBean> tempList = new ArrayList<>();
                    tempList.addAll(itemList);

                    // 只保留支持的动态类型
                    for (int i = 0; i < tempList.size(); i++) {
                        if (tempList.get(i) != null) {

                            int blogType = tempList.get(i).getBlogType();

                            // Blog types 0 to 5 are kept; for example, an item of type 7 is
                            // removed.
                            if (blogType == 0 || blogType == 1 || blogType == 2 || blogType == 3 || blogType == 4 || blogType == 5) {
                                continue;
                            }

                            itemList.remove(tempList.get(i));
                        }
                    }

                    noDataView.setVisibility(View.GONE);
                    // Resetting to 0 makes the next load-more start from the newest cache time.
                    page = 0;
                    lastTime = home.getTime();
                    items.clear();
                    items.addAll(itemList);
                    adapter.notifyDataSetChanged();
                    // The count is taken after filtering; for example, 30 items with 2 unsupported
                    // types show 28.
                    appMsg.setText("为你推荐了" + itemList.size() + "条新动态");
                    appMsg.show();
                    // The response gets the filtered list back before it is serialized, so the
                    // cached page holds only kept items.
                    home.setList(itemList);
                    cacheTimes = CacheUtil.getTimes(getActivity());
                    CacheUtil.setCacheData(getActivity(), lastTime, GsonUtil.GsonString(home));
                } else {
                    // With nothing new, any existing rows stay visible; the no-data view shows
                    // only when the list is empty.
                    page = 1;
                    appMsg.setText("暂无可更新动态");
                    appMsg.show();
                    if (items != null && items.size() > 0) {
                        noDataView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.GONE);
                    } else {
                        noDataView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // The two branches differ only in whether the existing list or the error view
                // stays visible; both set page to 1 and show the failure message on the footer.
                if (items != null && items.size() > 0) {
                    loadingView.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    listView.showLoading();
                    if (refreshLayout != null && refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    page = 1;
                    listView.finishLoading("加载失败");
                } else {
                    loadingView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    listView.showLoading();
                    if (refreshLayout != null && refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    page = 1;
                    listView.finishLoading("加载失败");
                }
                // The base handler runs after the views are restored.
                super.onError(e);
            }


        });
    }

    @Override
    public void onItemClick(int position, DynamicItemBean item) {
        currentItem = item;
        MobclickAgent.onEvent(getActivity(), "Microblog_Click_All");
        if (item.getBlogType() == 2) {
            MobclickAgent.onEvent(getActivity(), "Video_Play_All");
        }
        Intent intent;
        int blogType = item.getBlogType();
        // Type 3 opens the article-dynamic detail, type 5 the live preview, and every other type
        // the dynamic detail screen.
        if (blogType == 3) {
            intent = new Intent(getActivity(), ArticleDynamicDetailActivity.class);
        } else if (blogType == 5) {
            intent = new Intent(getActivity(), LivePreViewDetailActivity.class);
            // Platform codes 1 to 6 each send their own analytics event; any other code sends
            // none. For type 5, getLive_struct must be non-null.
            if (1 == item.getLive_struct().getPlatform()) {
                MobclickAgent.onEvent(getActivity(), "Streaming_Click_Douyu");
            } else if (2 == item.getLive_struct().getPlatform()) {
                MobclickAgent.onEvent(getActivity(), "Streaming_Click_Panda");
            } else if (3 == item.getLive_struct().getPlatform()) {
                MobclickAgent.onEvent(getActivity(), "Streaming_Click_Huya");
            } else if (4 == item.getLive_struct().getPlatform()) {
                MobclickAgent.onEvent(getActivity(), "Streaming_Click_Quanmin");
            } else if (5 == item.getLive_struct().getPlatform()) {
                MobclickAgent.onEvent(getActivity(), "Streaming_Click_Zhanqi");
            } else if (6 == item.getLive_struct().getPlatform()) {
                MobclickAgent.onEvent(getActivity(), "Streaming_Click_Longzhu");
            }
        } else {
            intent = new Intent(getActivity(), DynamicDetailActivity.class);
        }
        intent.putExtra("blogId", item.getBlogId() + "");
        // "HotFragment" is the same value as logTag, which the event handlers below compare
        // against.
        intent.putExtra("type", "HotFragment");
        startActivity(intent);
    }

    @Override
    public void onLikeClick(View view, DynamicItemBean item) {
        if (UserUtil.isLogin(getActivity())) {
            LikeImageView likeImageView = (LikeImageView) view;
            // Only an item not yet liked (bravoTag other than 1) is changed, so a second tap does
            // nothing. The count and flag are updated on the spot, and SmallFuctionUtil.zan is
            // then called.
            if (item.getBravoTag() != 1) {
                likeImageView.setLike(getActivity());
                item.setBravoTag(1);
                item.setBravoNum(item.getBravoNum() + 1);
                SmallFuctionUtil.zan(getActivity(), item.getBlogId());
                // The adapter is notified only when an avatar is prepended; the like icon itself
                // was already updated on the view directly.
                if (StringUtil.notEmpty(UserUtil.getUserAvatar(getActivity()))) {
                    item.getBravoImg().add(0, UserUtil.getUserAvatar(getActivity()));
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            StartLoginUtil.startLogin(getActivity());
        }
    }

    @Override
    public void onBlogClick(int position, DynamicItemBean item) {
        MobclickAgent.onEvent(getActivity(), "Article_Click_All");
        Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
        intent.putExtra("blogId", item.getBlogId() + "");
        intent.putExtra("content_id", item.getContent_id() + "");
        intent.putExtra("type", "HotFragment");
        startActivity(intent);
    }

    @Override
    public void onHotClick(View view, HotBean hotBean) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LikeEvent event) {
        // Unlike onLikeClick, this adds one to the count without checking bravoTag first.
        if (event.getType().equals(logTag)) {
            if (currentItem != null) {
                currentItem.setBravoTag(1);
                int num = currentItem.getBravoNum() + 1;
                currentItem.setBravoNum(num);
                if (StringUtil.notEmpty(UserUtil.getUserAvatar(getActivity()))) {
                    currentItem.getBravoImg().add(0, UserUtil.getUserAvatar(getActivity()));
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ContactInfo contactInfo) {
        if (contactInfo.getName().equals(logTag)) {
            if (currentItem != null) {
                List<String> bravoImgs = contactInfo.getPhotos();
                currentItem.setBravoNum(Integer.parseInt(contactInfo.getPhone()));
                currentItem.setBravoImg(bravoImgs);
                adapter.notifyDataSetChanged();
                //更新缓存
                if (!TextUtils.isEmpty(cacheContent)) {
                    updateCachedLikes(contactInfo);
                }
            }
        }
    }

    /**
     * Scans the cache pages in getTimes order and updates only the first item whose blogId matches
     * currentItem. It then rewrites that single page and stops.
     */
    private void updateCachedLikes(ContactInfo contactInfo) {
        List<String> times = CacheUtil.getTimes(getActivity());
        boolean exist = false;
        for (String time : times) {
            String cacheContent = CacheUtil.getCacheFromTime(getActivity(), time);
            DynamicListBean cacheList = GsonUtil.GsonToBean(cacheContent, DynamicListBean.class);
            if (cacheList != null) {
                for (DynamicItemBean cacheItem : cacheList.getList()) {
                    if (currentItem.getBlogId() == cacheItem.getBlogId()) {
                        TLog.debug("getBlogId==" + cacheItem.getBlogId());
                        cacheItem.setBravoNum(Integer.parseInt(contactInfo.getPhone()));
                        cacheItem.setBravoImg(contactInfo.getPhotos());
                        CacheUtil.updataCache(getActivity(), time, GsonUtil.GsonString(cacheList));
                        exist = true;
                        break;
                    }
                }
                if (exist) break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentListHolder commentList) {
        if (commentList.getTitle().equals(logTag)) {
            if (currentItem != null) {
                List<DynamicItemBean.HomeCommentBean> comments = commentList.getComments();
                currentItem.setHotComment(comments);
                adapter.notifyDataSetChanged();
                //更新缓存
                updateCachedComments(commentList);

            }
        }
    }

    /**
     * Works the same way as updateCachedLikes, but it is called whether or not cacheContent is
     * set.
     */
    private void updateCachedComments(CommentListHolder commentList) {
        List<String> times = CacheUtil.getTimes(getActivity());
        boolean exist = false;
        for (String time : times) {
            String cacheContent = CacheUtil.getCacheFromTime(getActivity(), time);
            DynamicListBean cacheList = GsonUtil.GsonToBean(cacheContent, DynamicListBean.class);
            if (cacheList != null) {
                for (DynamicItemBean cacheItem : cacheList.getList()) {
                    if (currentItem.getBlogId() == cacheItem.getBlogId()) {
                        cacheItem.setHotComment(commentList.getComments());
                        CacheUtil.updataCache(getActivity(), time, GsonUtil.GsonString(cacheList));
                        exist = true;
                        break;
                    }
                }
                if (exist) break;
            }
        }
    }

    @Override
    public void onCommentClick(Object obj) {
        if (UserUtil.isLogin(getActivity())) {
            currentItem = (DynamicItemBean) obj;
            if (currentItem != null) {
                Intent send = new Intent(getActivity(), SendCommentActivity.class);
                send.putExtra(SendCommentActivity.BLOG_ID_KEY, currentItem.getBlogId() + "");
                send.putExtra(SendCommentActivity.TYPE_KEY, logTag);
                startActivity(send);
            }
        } else {
            StartLoginUtil.startLogin(getActivity());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentEvent commentEvent) {
        if (commentEvent.getType().equals(logTag)) {
            if (currentItem != null) {
                List<DynamicItemBean.HomeCommentBean> comments = currentItem.getHotComment();
                // The new comment is added locally only while fewer than three hot comments are
                // shown. For example, two become three, while three or more, or a null list, stay
                // unchanged.
                if (comments != null && comments.size() < 3) {
                    DynamicItemBean.HomeCommentBean homeCommentBean = new DynamicItemBean.HomeCommentBean();
                    DynamicItemBean.UserinfoBean userinfoBean = new DynamicItemBean.UserinfoBean();
                    userinfoBean.setNickname(UserUtil.getUserNickname(getActivity()));
                    homeCommentBean.setContent(commentEvent.getContent());
                    homeCommentBean.setUserinfo(userinfoBean);
                    comments.add(0, homeCommentBean);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToggleHolder holder) {
        // Any ToggleHolder event forces a network reload with flag 1.
        requestList(CacheStrategy.FORCE_NETWORK.toString(), 1);
    }

    @Override
    public void onShareClick(Object obj) {
        DynamicItemBean item = (DynamicItemBean) obj;
        DynamicItemBean.ShareStructBean share_struct = item.getShare_struct();
        // Items without share data are ignored.
        if (share_struct != null) {
            SmallFuctionUtil.share(getActivity(), share_struct.getShare_title(),
                    share_struct.getShare_content(), share_struct.getShare_url(),
                    share_struct.getShare_img(), null);
        }
    }

    @Override
    public void onReportClick(Object obj) {
        final DynamicItemBean item = (DynamicItemBean) obj;
        SmallFuctionUtil.juBao(getActivity(), item.getUid(), item.getBlackTag(), new OnBlackListCallback() {
            @Override
            public void onBlackListSuccess() {
                // On success the block flag flips between 0 and 1; any value other than 0 becomes
                // 0.
                if (item.getBlackTag() == 0) {
                    item.setBlackTag(1);
                } else {
                    item.setBlackTag(0);
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroy() {
        // Unregistered before super so no event or answer reaches the fragment during teardown.
        EventBus.getDefault().unregister(this);
        // The request may already be finished or still pending; unsubscribing stops any late
        // answer from reaching the views.
        if (blogsSubscription != null) blogsSubscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page timing for "Hot" starts in onResume and ends in onPause, so the two stay
        // paired.
        MobclickAgent.onPageStart("Hot");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Hot");
    }
}
