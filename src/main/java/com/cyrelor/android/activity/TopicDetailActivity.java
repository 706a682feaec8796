/*
 * Shows one topic: a header with the topic image, read and discussion counts, author, game marks
 * and labels, above a pull-to-refresh, load-more list of posts fetched through TopicApi. initData
 * makes the first request from the intent extras; swipe refresh and load-more both go through
 * loadTopicDetail, which uses loadMode and lastBlogId as a cursor and either replaces or appends
 * to items. Only posts of blog types 0, 1, 2, 3 and 5 are kept. Item and comment taps record
 * selectedItem, and CommentEvent or LikeEvent messages posted on the EventBus with type
 * "TopicDetailActivity" then update that post in place. The request callbacks use views that
 * initView finds, so initView has to run first.
 */
package com.cyrelor.android.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.DynamicItemBean;
import com.cyrelor.android.bean.HotBean;
import com.cyrelor.android.bean.TopicDetailBean;
import com.cyrelor.android.util.LayoutUtil;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.SmallFuctionUtil;
import com.cyrelor.android.util.StartLoginUtil;
import com.cyrelor.android.util.StringUtil;
import com.cyrelor.android.util.UserUtil;
import com.cyrelor.android.widget.LabelLinearLayout;
import com.cyrelor.android.widget.LikeImageView;
import com.cyrelor.android.widget.LoadMoreListView;
import com.cyrelor.android.widget.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.umeng.analytics.MobclickAgent;
import unnamed.BaseActivity2;
import unnamed.BlogActionListener;
import unnamed.CommentEvent;
import unnamed.DynamicListAdapter;
import unnamed.LikeEvent;
import unnamed.OnAvatarClickListener;
import unnamed.OnBlackListCallback;
import unnamed.ResponseSubscriber;
import unnamed.TopicApi;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TopicDetailActivity extends BaseActivity2 implements DynamicListAdapter.OnItemActionListener,
        BlogActionListener {
    private static final String TAG = "TopicDetailActivity";
    private TextView emptyView;
    /**
     * Set by the refresh and load-more listeners just before loadTopicDetail, which also sends it
     * to the server as the request mode.
     */
    private static int loadMode = 0;// 0 刷新 1加载
    /**
     * Cursor sent with each request: 0 on refresh, otherwise the blogId of the last kept item; if
     * items is empty during load-more it keeps its previous value.
     */
    private static int lastBlogId = 0;// 上一次加载的最后一条id
    /**
     * Backing list given to the adapter through setItems; each change here is followed by
     * adapter.notifyDataSetChanged so the list redraws.
     */
    private List<DynamicItemBean> items = new ArrayList<>();
    /**
     * Read from the "topicid" extra in initData; stays 0 when the extra is missing.
     */
    private int topicId = 0;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private DynamicListAdapter adapter;
    private LoadMoreListView listView;
    private View loadingView;
    private Button enterButton;
    private View errorLayout;
    /**
     * Set by onItemClick and onCommentClick so a later CommentEvent or LikeEvent knows which post
     * to update; null until one of them runs.
     */
    private DynamicItemBean selectedItem; // 被点击的项
    /**
     * Also passed to SendDynamicActivity so a new post is tied to this topic.
     */
    private String topicName="";

    private TextView readNum;
    private TextView discussNum;
    private TextView content;
    private ImageView userAvatar;
    private TextView nickname;
    private ImageView userMark;
    private ImageView headImage;
    private LinearLayout markLayout;
    private LabelLinearLayout labels;
    private LinearLayout headLayout;
    /**
     * Inflated once in initView and added as the list header; showTopicHead removes it when the
     * topic has no image, and the empty-state branches hide it.
     */
    View headView;

    /**
     * Sent with every TopicApi request; initData replaces an empty uid with "no" for a logged-out
     * user.
     */
    String userUid ="";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic_detail;
    }

    @Override
    public void initView() {
        // Registration is needed for the two onEventMainThread handlers and is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        listView = (LoadMoreListView) findViewById(R.id.lv_topicdetail);
        swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.myswiperefreshlayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.progressbar_color);
        loadingView = findViewById(R.id.first_loading_content);
        errorLayout = findViewById(R.id.layout_error);
        errorLayout.setVisibility(View.GONE);
        // The error layout is shown only after a network error on the first load, and tapping it
        // repeats that whole first load.
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        emptyView = (TextView) findViewById(R.id.tv_empty);
        emptyView.setVisibility(View.GONE);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from the top: loadTopicDetail resets the cursor to 0 for mode
                // 0.
                loadMode = 0;
                loadTopicDetail();
            }
        });
        listView.setLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more continues after the last post currently in items.
                loadMode = 1;
                loadTopicDetail();
            }
        });

        enterButton = (Button) findViewById(R.id.enter);
        // Stays hidden until the first load succeeds.
        enterButton.setVisibility(View.GONE);

        headView = View.inflate(this, R.layout.headview_topic_detail, null);
        headLayout = (LinearLayout) headView.findViewById(R.id.llyt_topic_head);
        labels = (LabelLinearLayout) headView.findViewById(R.id.labels);
        headImage = (ImageView) headView.findViewById(R.id.head_img);
        userAvatar = (ImageView) headView.findViewById(R.id.iv_user);
        userMark = (ImageView) headView.findViewById(R.id.user_mark);
        nickname = (TextView) headView.findViewById(R.id.name);
        readNum = (TextView) headView.findViewById(R.id.read_num);
        discussNum = (TextView) headView.findViewById(R.id.dis_num);
        content = (TextView) headView.findViewById(R.id.content);
        markLayout = (LinearLayout) headView.findViewById(R.id.llyt_mark);

        // The header is added before setAdapter, as ListView requires for header views on older
        // platform versions.
        listView.addHeaderView(headView);

        adapter = new DynamicListAdapter(TopicDetailActivity.this);
        adapter.setItems(items);
        listView.setAdapter(adapter);
        adapter.setActionListener(this);
        adapter.setItemListener(this);
        adapter.setLinkListener(new OnAvatarClickListener() {
            @Override
            public void onAvatarClick(int position, DynamicItemBean item) {
                // Opens the poster's user center only when the item carries user info with a
                // non-empty uid.
                if(item.getUserinfo()!=null &&!TextUtils.isEmpty(item.getUserinfo().getUid())){
                    Intent intent = new Intent(TopicDetailActivity.this, UserCenterActivity.class);
                    intent.putExtra("otheruserid", item.getUserinfo().getUid());
                    startActivity(intent);
                }

            }
        });

        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting requires login; the compose screen opens in state 0 with this topic's
                // name.
                if (UserUtil.isLogin(TopicDetailActivity.this)) {
                    Intent intent = new Intent(TopicDetailActivity.this, SendDynamicActivity.class);
                    intent.putExtra("state", 0);
                    intent.putExtra("topic", topicName);
                    startActivity(intent);
                }else {
                    StartLoginUtil.startLogin(TopicDetailActivity.this);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Reads the topic id and name from the intent, then fetches the first page and fills both
        // the post list and the header.
        topicId = getIntent().getIntExtra("topicid", 0);
        userUid = UserUtil.getUserUid(this);
        topicName = getIntent().getStringExtra("topicname");
        setTitle("#" + topicName + "#");
        if (TextUtils.isEmpty(userUid)) {
            // Logged-out users are sent to the server as "no" instead of an empty uid.
            userUid = "no";
        }
        loadingView.setVisibility(View.VISIBLE);
        // First page uses cursor 0 and mode 0, like a refresh, but this path always clears items
        // first and also reveals the enter button.
        TopicApi.getTopicDetail(userUid, topicId, 0, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(TopicDetailActivity.this) {
                    @Override
                    public void onSuccess(Object o) {
                        showResult((TopicDetailBean) o);
                    }

                    public void showResult(TopicDetailBean mTopicDetailBean) {
                        loadingView.setVisibility(View.GONE);
                        enterButton.setVisibility(View.VISIBLE);
                        errorLayout.setVisibility(View.GONE);
                        // Cleared before the null check, so even a null response empties the list.
                        items.clear();
                        if (mTopicDetailBean != null) {
                            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            listView.showLoading();
                            if (mTopicDetailBean.getList() != null && mTopicDetailBean.getList().getBlogDesc() != null) {
                                if (mTopicDetailBean.getList().getBlogDesc().size() > 0) {
                                    for (int i = 0; i < mTopicDetailBean.getList().getBlogDesc().size(); i++) {
                                        if(mTopicDetailBean.getList().getBlogDesc().get(i)!=null){
                                           // Only blog types 0, 1, 2, 3 and 5 are kept; other
                                           // types and null entries are skipped.
                                           switch (mTopicDetailBean.getList().getBlogDesc().get(i).getBlogType()) {
                                            case 0:
                                            case 1:
                                            case 2:
                                            case 3:
                                            case 5:
                                                items.add(mTopicDetailBean.getList().getBlogDesc().get(i));
                                                break;
                                        }
                                    }
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                                // The count is taken from the raw server list before filtering: 12
                                // entries ends load-more, while a page of 30 that loses a few
                                // posts to the type filter still allows another load.
                                if (mTopicDetailBean.getList().getBlogDesc().size() < 30) {
                                    listView.finishLoading("");
                                }
                            }

                            // The header is filled only when the response carries topic details.
                            if (mTopicDetailBean.getList() != null && mTopicDetailBean.getList().getTopic() != null) {
                                showTopicHead(mTopicDetailBean.getList().getTopic());
                            }
                        } else {
                            // A null response hides the list and header and shows the empty text
                            // instead.
                            listView.setVisibility(View.GONE);
                            headView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        // The same empty state is shown when the response has no topic and no post
                        // list, no topic and an empty post list, or no list at all; a topic with
                        // no posts keeps the header visible.
                        if (mTopicDetailBean != null && mTopicDetailBean.getList() != null && mTopicDetailBean.getList().getTopic() == null && mTopicDetailBean.getList().getBlogDesc() == null) {
                            listView.setVisibility(View.GONE);
                            headView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }

                        if (mTopicDetailBean != null && mTopicDetailBean.getList() != null && mTopicDetailBean.getList().getTopic() == null && mTopicDetailBean.getList().getBlogDesc() != null &&mTopicDetailBean.getList().getBlogDesc().size()==0) {
                            listView.setVisibility(View.GONE);
                            headView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }

                        if (mTopicDetailBean != null && mTopicDetailBean.getList() == null) {
                            listView.setVisibility(View.GONE);
                            headView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A general error leaves the error layout hidden, so there is no
                        // tap-to-retry; the spinner stops and the footer is finished as if the
                        // list were complete.
                        super.onError(e);
                        loadingView.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.GONE);
                        enterButton.setVisibility(View.GONE);
                        listView.showLoading();
                        listView.finishLoading("");
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onNetError(Throwable e) {
                        // A network error shows the error layout, whose click listener calls
                        // initData again.
                        super.onNetError(e);
                        loadingView.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                        enterButton.setVisibility(View.GONE);
                        listView.showLoading();
                        listView.finishLoading("");
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                });

    }

    /**
     * Shared path for refresh and load-more: picks the cursor from loadMode, requests that page,
     * then replaces or appends posts.
     */
    private void loadTopicDetail() {
        if (loadMode == 0) {
            // Refresh always asks from the top, whatever cursor the last load-more left.
            lastBlogId = 0;
        } else {
            if (items != null) {
                if (items.size() > 0) {
                    int last = items.size() - 1;
                    // Example: items holding blogIds 90, 85 and 71 gives lastBlogId 71, so the
                    // server returns posts after 71.
                    lastBlogId = items.get(last).getBlogId();
                }
            }
        }
        // The mode is captured now because loadMode can change through another refresh or
        // load-more before this response arrives.
        final int requestMode = loadMode;
        TopicApi.getTopicDetail(userUid, topicId, lastBlogId, loadMode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(TopicDetailActivity.this) {
                    @Override
                    public void onSuccess(Object o) {
                        showResult((TopicDetailBean) o);
                    }

                    public void showResult(TopicDetailBean mTopicDetailBean) {

                        loadingView.setVisibility(View.GONE);
                        if (mTopicDetailBean != null) {
                            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            listView.showLoading();
                            if (mTopicDetailBean.getList() != null && mTopicDetailBean.getList().getBlogDesc() != null) {
                                if (mTopicDetailBean.getList().getBlogDesc().size() > 0) {
                                    // A refresh replaces the list and redraws the header, while a
                                    // load-more appends; a refresh that returns no posts leaves
                                    // the old items in place.
                                    if (requestMode == 0) {
                                        items.clear();
                                        for (int i = 0; i < mTopicDetailBean.getList().getBlogDesc().size(); i++) {
                                            if(mTopicDetailBean.getList().getBlogDesc().get(i)!=null){
                                                switch (mTopicDetailBean.getList().getBlogDesc().get(i).getBlogType()) {
                                                    case 0:
                                                    case 1:
                                                    case 2:
                                                    case 3:
                                                    case 5:
                                                        items.add(mTopicDetailBean.getList().getBlogDesc().get(i));
                                                        break;
                                                }
                                            }
                                        }
                                        // Only a refresh updates the header; load-more pages leave
                                        // it as it is.
                                        if (mTopicDetailBean.getList() != null && mTopicDetailBean.getList().getTopic() != null) {
                                            showTopicHead(mTopicDetailBean.getList().getTopic());
                                        }
                                    } else {
                                        for (int i = 0; i < mTopicDetailBean.getList().getBlogDesc().size(); i++) {
                                            if(mTopicDetailBean.getList().getBlogDesc().get(i)!=null){
                                                switch (mTopicDetailBean.getList().getBlogDesc().get(i).getBlogType()) {
                                                    case 0:
                                                    case 1:
                                                    case 2:
                                                    case 3:
                                                    case 5:
                                                        items.add(mTopicDetailBean.getList().getBlogDesc().get(i));
                                                        break;
                                                }
                                            }
                                        }

                                    }
                                    adapter.notifyDataSetChanged();
                                }
                                // Same short-page rule as the first load: fewer than 30 raw
                                // entries ends load-more.
                                if (mTopicDetailBean.getList().getBlogDesc().size() < 30) {
                                    listView.finishLoading("");
                                }
                            }

                        }
                        // On refresh the toast appears only for a null response; on load-more it
                        // also appears when the list or post array is missing. A present but empty
                        // post array shows no toast.
                        if (requestMode == 0 && (mTopicDetailBean == null)) {
                            Toast.makeText(TopicDetailActivity.this, "没有更多新内容了", Toast.LENGTH_SHORT).show();
                            loadingView.setVisibility(View.GONE);
                        } else if (requestMode == 1 && (mTopicDetailBean == null || mTopicDetailBean.getList() == null || mTopicDetailBean.getList().getBlogDesc() == null)) {
                            Toast.makeText(TopicDetailActivity.this, "没有更多新内容了", Toast.LENGTH_SHORT).show();
                            loadingView.setVisibility(View.GONE);
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stops the refresh spinner and finishes the footer so the list does not
                        // keep waiting for more.
                        super.onError(e);
                        loadingView.setVisibility(View.GONE);
                        listView.showLoading();
                        listView.finishLoading("");
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                });

    }

    /**
     * Without a topic image the whole header is removed from the list and none of its other fields
     * are filled.
     */
    private void showTopicHead(TopicDetailBean.Detail mDetail) {
        if (TextUtils.isEmpty(mDetail.getImages())) {
            listView.removeHeaderView(headView);
        } else {
            PicassoUtil.loadImageNoHandle(headImage, mDetail.getImages(), R.drawable.default_icon_big,
                    R.drawable.default_icon_big);
            // Counts are shown as the server sends them, after the fixed read and discussion
            // prefixes.
            readNum.setText("阅读:" + mDetail.getReadNum());
            discussNum.setText("讨论:" + mDetail.getDiscussNum());
            // Missing user info or nickname clears the name instead of leaving stale text.
            if (mDetail.getUserinfo() != null && !TextUtils.isEmpty(mDetail.getUserinfo().getNickname())) {
                nickname.setText(mDetail.getUserinfo().getNickname());
            } else {
                nickname.setText("");
            }
            if (mDetail.getUserinfo() != null) {
                PicassoUtil.loadImageNoHandle(userAvatar, mDetail.getUserinfo().getAvatar(), R.drawable.me__image_head,
                        R.drawable.me__image_head, true);
            }

            if (!TextUtils.isEmpty(mDetail.getContent())) {
                content.setText(mDetail.getContent());
            } else {
                // Empty topic content hides the text view rather than showing a blank line.
                content.setVisibility(View.GONE);
            }

            //加载用户的游戏标识
            List<String> markList = new ArrayList<String>();
            if(mDetail.getUserinfo()!=null && !TextUtils.isEmpty(mDetail.getUserinfo().getGameLogos())){
                // Comma-separated logos; empty pieces are skipped, so "a,,b" gives two marks.
                String[] mGameLogos = mDetail.getUserinfo().getGameLogos().split(",");
                for(int j=0;j<mGameLogos.length;j++){
                    if (!TextUtils.isEmpty(mGameLogos[j])){
                        markList.add(mGameLogos[j]);
                    }

                }
            }

            if(markList!=null&&markList.size()>0){
                // Marks are added only when at least one non-empty logo exists.
                LayoutUtil.addUserMark(TopicDetailActivity.this, markLayout, markList);
            }

            List<String> tagNamesList = new ArrayList<String>();
            if(mDetail.getUserinfo()!=null && !TextUtils.isEmpty(mDetail.getUserinfo().getTagNames())){
                // Tag names follow the same rule as the logos: split on commas and drop empty
                // pieces.
                String[] mTagNames = mDetail.getUserinfo().getTagNames().split(",");
                for(int i=0;i<mTagNames.length;i++){
                    if (!TextUtils.isEmpty(mTagNames[i])){
                        tagNamesList.add(mTagNames[i]);
                    }

                }
            }
            if (tagNamesList != null && tagNamesList.size() > 0) {
                labels.setData(tagNamesList);
            }

            // Level 1 shows the yellow badge and level 2 the blue one; any other level, or missing
            // user info, hides the badge.
            if(mDetail.getUserinfo()!=null && 1==mDetail.getUserinfo().getLevel()){
                userMark.setImageResource(R.drawable.vip_icon_yellow3);
            }else if(mDetail.getUserinfo()!=null && 2==mDetail.getUserinfo().getLevel()){
                userMark.setImageResource(R.drawable.vip_icon_blue);
            }else{
                userMark.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onLikeClick(View view, DynamicItemBean DynamicItemBean) {
        if (UserUtil.isLogin(this)) {
            LikeImageView mLikeImageView = (LikeImageView) view;
            if (DynamicItemBean.getBravoTag() != 1) {
                mLikeImageView.setLike(this);
                DynamicItemBean.setBravoTag(1);
                DynamicItemBean.setBravoNum(DynamicItemBean.getBravoNum() + 1);
                SmallFuctionUtil.zan(this, DynamicItemBean.getBlogId());
                if(StringUtil.notEmpty( UserUtil.getUserAvatar(TopicDetailActivity.this))){
                    // The avatar is added only when the stored one is non-empty, so the liker row
                    // gets no blank entry.
                    DynamicItemBean.getBravoImg().add(0,UserUtil.getUserAvatar(TopicDetailActivity.this));
                }
                adapter.notifyDataSetChanged();
            }
        } else {
            StartLoginUtil.startLogin(this);
        }

    }

    @Override
    public void onHotClick(View view, HotBean hotBean) {

    }

    @Override
    public void onCommentClick(Object bean) {
        final DynamicItemBean item = (DynamicItemBean) bean;
        if (UserUtil.isLogin(this)) {
            selectedItem = (DynamicItemBean) bean;
            Intent intent = new Intent(this, SendCommentActivity.class);
            intent.putExtra(SendCommentActivity.BLOG_ID_KEY, selectedItem.getBlogId() + "");
            // This type string is the same one the CommentEvent handler checks, which routes the
            // result back here.
            intent.putExtra(SendCommentActivity.TYPE_KEY, "TopicDetailActivity");
            startActivity(intent);
        } else {
            StartLoginUtil.startLogin(this);
        }

    }

    @Override
    public void onShareClick(Object bean) {
        // Shares only when the post carries share data; otherwise the tap does nothing.
        DynamicItemBean.ShareStructBean share = ((DynamicItemBean) bean).getShare_struct();
        if (share != null) {
            SmallFuctionUtil.share(this, share.getShare_title(), share.getShare_content(),
                    share.getShare_url(), share.getShare_img(), null);
        }

    }

    @Override
    public void onReportClick(Object bean) {
        final DynamicItemBean item = (DynamicItemBean) bean;
        // Passes the post's current blackTag; the callback flips it only after the action
        // succeeds, 0 becoming 1 and any other value becoming 0.
        SmallFuctionUtil.juBao(this,item.getUid(),item.getBlackTag(), new OnBlackListCallback() {
            @Override
            public void onBlackListSuccess() {
                // 切换拉黑状态
                if (item.getBlackTag() == 0) {
                    item.setBlackTag(1);
                } else {
                    item.setBlackTag(0);
                }
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentEvent mCommentEvent) {
        if ("TopicDetailActivity".equals(mCommentEvent.getType())) {
            if (selectedItem != null) {
                List<DynamicItemBean.HomeCommentBean> mHomeCommentBeens = selectedItem.getHotComment();

                if (mHomeCommentBeens != null) {
                    if (mHomeCommentBeens.size() < 3) {
                        DynamicItemBean.HomeCommentBean mHomeCommentBean = new DynamicItemBean.HomeCommentBean();
                        DynamicItemBean.UserinfoBean mUserinfoBean = new DynamicItemBean.UserinfoBean();
                        mUserinfoBean.setNickname(UserUtil.getUserNickname(TopicDetailActivity.this));
                        mHomeCommentBean.setContent(mCommentEvent.getContent());
                        mHomeCommentBean.setUserinfo(mUserinfoBean);
                        mHomeCommentBeens.add(0, mHomeCommentBean);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LikeEvent mLikeEvent) {
        if (mLikeEvent.getType().equals("TopicDetailActivity")) {
            if(selectedItem!=null){
                selectedItem.setBravoTag(1);
                selectedItem.setBravoNum(selectedItem.getBravoNum()+1);
                if(StringUtil.notEmpty( UserUtil.getUserAvatar(TopicDetailActivity.this))){
                    selectedItem.getBravoImg().add(0,UserUtil.getUserAvatar(TopicDetailActivity.this));
                }
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initView so the event bus stops delivering to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(int position, DynamicItemBean dynamicItemBean) {
        selectedItem = dynamicItemBean;
        MobclickAgent.onEvent(this, "Microblog_Click_All");
        if(dynamicItemBean.getBlogType()==2){
            // Type 2 posts log an extra video analytics event on top of the general click event.
            MobclickAgent.onEvent(this, "Video_Play_All");
        }
        Intent intent;
        if(3==dynamicItemBean.getBlogType()){
            intent = new Intent(TopicDetailActivity.this, ArticleDynamicDetailActivity.class);
        }else if(5==dynamicItemBean.getBlogType()){
            // Live posts log a separate analytics event for each platform code from 1 to 6; any
            // other code logs none.
            if(1==dynamicItemBean.getLive_struct().getPlatform()){
                MobclickAgent.onEvent(this, "Streaming_Click_Douyu");
            }else if(2==dynamicItemBean.getLive_struct().getPlatform()){
                MobclickAgent.onEvent(this, "Streaming_Click_Panda");
            }else if(3==dynamicItemBean.getLive_struct().getPlatform()){
                MobclickAgent.onEvent(this, "Streaming_Click_Huya");
            }else if(4==dynamicItemBean.getLive_struct().getPlatform()){
                MobclickAgent.onEvent(this, "Streaming_Click_Quanmin");
            }else if(5==dynamicItemBean.getLive_struct().getPlatform()){
                MobclickAgent.onEvent(this, "Streaming_Click_Zhanqi");
            }else if(6==dynamicItemBean.getLive_struct().getPlatform()){
                MobclickAgent.onEvent(this, "Streaming_Click_Longzhu");
            }

            intent = new Intent(TopicDetailActivity.this, LivePreViewDetailActivity.class);
        }else{
            intent = new Intent(TopicDetailActivity.this, DynamicDetailActivity.class);
        }
        // The blog id travels as a string, and the type extra carries the same string the event
        // handlers here filter on.
        intent.putExtra("blogId", dynamicItemBean.getBlogId()+"");
        intent.putExtra("type","TopicDetailActivity");
        startActivity(intent);
    }

    @Override
    public void onArticleClick(int position, DynamicItemBean dynamicItemBean) {
        MobclickAgent.onEvent(this, "Article_Click_All");
        Intent intent = new Intent(TopicDetailActivity.this,ArticleDetailActivity.class);
        intent.putExtra("blogId",dynamicItemBean.getBlogId()+"");
        intent.putExtra("content_id",dynamicItemBean.getContent_id()+"");
        intent.putExtra("type","TopicDetailActivity");
        startActivity(intent);
    }
}
