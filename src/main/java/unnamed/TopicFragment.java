/*
 * Shows a home feed of blog items under a header with a rotating banner and up to three hot topic
 * titles. loadTopics fetches the first page with cursor 0 and type 0, then rebuilds the list.
 * refreshData runs on pull-to-refresh (type 0, cursor 0) and on load-more (type 1, cursor taken
 * from the last shown item), and either replaces or appends. Both paths keep only items whose
 * blogType is 0, 1, 2, 3 or 5, and they pass figures to bindBanner (which leads to
 * updateIndicators and then setupBanner) and hot titles to bindHotTopics. selectedBean remembers
 * the item whose comment or detail screen was opened, so that later EventBus events can update
 * that item in place.
 */
package unnamed;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelor.android.R;
import com.cyrelor.android.activity.ArticleDetailActivity;
import com.cyrelor.android.activity.ArticleDynamicDetailActivity;
import com.cyrelor.android.activity.DynamicDetailActivity;
import com.cyrelor.android.activity.LivePreViewDetailActivity;
import com.cyrelor.android.activity.SendCommentActivity;
import com.cyrelor.android.activity.TopicDetailActivity;
import com.cyrelor.android.activity.TopicListActivity;
import com.cyrelor.android.activity.UserCenterActivity;
import com.cyrelor.android.bean.DynamicItemBean;
import com.cyrelor.android.bean.HotBean;
import com.cyrelor.android.bean.ShouyeTopicBean;
import com.cyrelor.android.util.ScreenUtil;
import com.cyrelor.android.util.SmallFuctionUtil;
import com.cyrelor.android.util.StartLoginUtil;
import com.cyrelor.android.util.StringUtil;
import com.cyrelor.android.util.UserUtil;
import com.cyrelor.android.widget.LikeImageView;
import com.cyrelor.android.widget.LoadMoreListView;
import com.cyrelor.android.widget.MySwipeRefreshLayout;
import com.cyrelor.android.widget.autoviewpager.AutoScrollViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.support.annotation.Nullable;
import com.cyrelor.android.util.TLog;

/**
 * 首页话题列表fragment
 */
public class TopicFragment extends BaseFragment implements DynamicListAdapter.OnItemActionListener, BlogActionListener {
    private static final String TAG = "TopicFragment";
    /**
     * Static, so one value is shared by every TopicFragment instance and survives view recreation.
     * The refreshData response callback uses the value captured when its request was sent.
     */
    private static int freshType = 0;
    /**
     * The paging cursor sent with each refreshData request, also static. It is 0 on a refresh and
     * otherwise the blog id of the last list item. If the list is empty on load-more, it keeps
     * whatever value an earlier request left.
     */
    private static int lastBlogId = 0;
    private AutoScrollViewPager bannerPager;
    private BannerAdapter bannerAdapter;
    /**
     * bannerImages and bannerTitles are parallel lists filled together in bindBanner, so index i
     * of one matches index i of the other. The indicator dot count and the page-to-title lookup in
     * setupBanner both rely on this pairing.
     */
    private List<String> bannerImages = new ArrayList<>();
    private List<String> bannerTitles = new ArrayList<>();
    private ShouyeTopicBean.FigureBean placeholderFigure = new ShouyeTopicBean.FigureBean();
    private MySwipeRefreshLayout swipeRefresh;
    private LoadMoreListView listView;
    private DynamicListAdapter adapter;
    /**
     * The adapter holds this exact list through setItems, so the code clears and adds in place and
     * then calls notifyDataSetChanged. Assigning a new list would disconnect it from the adapter.
     */
    private List<DynamicItemBean> blogItems = new ArrayList<>();
    private View headerView;
    private RadioGroup indicatorGroup;
    private TextView emptyView;
    private View errorView, loadingView;
    private RelativeLayout headlinesLayout, moreTopicLayout, hotTopicLayout;
    private View divider1, divider2;
    private TextView headlineText, hotTopicText1, hotTopicText2, hotTopicText3;
    private View rootView;
    /**
     * Set by onItemClick and onCommentClick. The LikeEvent and CommentEvent handlers change this
     * bean directly, so they only affect the item most recently opened.
     */
    private DynamicItemBean selectedBean;
    /**
     * Filled by loadTopics ("no" for anonymous users) and reused by refreshData. A refreshData
     * call before any loadTopics would therefore send the empty string.
     */
    private String userId = "";
    /**
     * The list BannerAdapter receives in setupBanner. bindBanner clears and refills it, holding
     * only figures that have both images and content.
     */
    List<ShouyeTopicBean.FigureBean> figures = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy. Events are therefore delivered for the whole
        // fragment lifetime, including periods when the view has been destroyed and rootView is
        // kept.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView survives view destruction and is returned again. A view can have only one
        // parent, so it must be detached from its previous container before the framework adds it
        // to the new one, otherwise adding it throws.
        if (null != rootView) {
            ViewParent parent = rootView.getParent();
            if (null != parent && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
            // On reuse nothing is reloaded; the list, banner and hot topics keep their last data.
            isPrepared = true;
        } else {
            rootView = inflater.inflate(R.layout.fragment_shouye_topic, null);
            initViews(rootView);
            isPrepared = true;
            // initViews has already called loadTopics without checking visibility. This call adds
            // a second identical request only when lazyLoad finds the fragment visible.
            lazyLoad();
        }
        return rootView;
    }

    /**
     * Looks up views, wires the listeners and adapter, then starts the first load. The header is
     * added to the ListView before setAdapter, which older Android versions require for header
     * views.
     */
    public void initViews(View view) {
        listView = (LoadMoreListView) view.findViewById(R.id.lv_topic);
        emptyView = (TextView) view.findViewById(R.id.tv_empty);
        swipeRefresh = (MySwipeRefreshLayout) view.findViewById(R.id.myswiperefreshlayout);
        swipeRefresh.setColorSchemeResources(R.color.progressbar_color);
        loadingView = view.findViewById(R.id.first_loading_content);
        errorView = view.findViewById(R.id.layout_error);
        // Stays hidden until a network error in loadTopics shows it. Tapping it retries the full
        // first-page load, not a refresh or a load-more.
        errorView.setVisibility(View.GONE);
        //刷新数据
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTopics();
            }
        });
        headerView = View.inflate(getActivity(), R.layout.headview_shouye_topic, null);
        bannerPager = (AutoScrollViewPager) headerView.findViewById(R.id.vp_banners);
        headlinesLayout = (RelativeLayout) headerView.findViewById(R.id.layout_headerlines);
        divider1 = headerView.findViewById(R.id.line1);
        indicatorGroup = (RadioGroup) headerView.findViewById(R.id.rg_pager_indicator);
        headlineText = (TextView) headerView.findViewById(R.id.tv_headerlines_title);
        hotTopicLayout = (RelativeLayout) headerView.findViewById(R.id.rlyt_hot_topic);
        divider2 = headerView.findViewById(R.id.line2);
        hotTopicText1 = (TextView) headerView.findViewById(R.id.txt_topic1);
        hotTopicText2 = (TextView) headerView.findViewById(R.id.txt_topic2);
        hotTopicText3 = (TextView) headerView.findViewById(R.id.txt_topic3);
        moreTopicLayout = (RelativeLayout) headerView.findViewById(R.id.topic_more);
        //进入更多话题列表
        moreTopicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), TopicListActivity.class);
                getContext().startActivity(intent);
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // freshType must be set before refreshData, which reads it both to pick the cursor
                // and to decide between replacing and appending.
                freshType = 0;
                refreshData();
            }
        });
        listView.setLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more uses type 1, so refreshData appends results after the last item's blog
                // id.
                freshType = 1;
                refreshData();
            }
        });
        listView.addHeaderView(headerView);

        // Emptied before being handed to the new adapter, so the adapter starts with no rows until
        // the first response arrives.
        blogItems.clear();
        adapter = new DynamicListAdapter(getContext());
        adapter.setItems(blogItems);
        listView.setAdapter(adapter);
        // The fragment implements both interfaces, so it serves as the action listener and the
        // item listener.
        adapter.setActionListener(((BlogActionListener) this));
        adapter.setItemListener(this);
        adapter.setLinkListener(new OnAvatarClickListener() {
            @Override
            public void onAvatarClick(int position, DynamicItemBean data) {
                // Avatar taps do nothing when the item has no user info or an empty uid, so
                // UserCenterActivity is never started with a blank id.
                if (data.getUserinfo() != null && !TextUtils.isEmpty(data.getUserinfo().getUid())) {
                    Intent intent = new Intent(getActivity(), UserCenterActivity.class);
                    intent.putExtra("otheruserid", data.getUserinfo().getUid());
                    startActivity(intent);
                }
            }
        });
        loadTopics();
    }

    /**
     * Always requests cursor 0 with type 0 and replaces the whole list. It is used for the first
     * load, for the error-view retry, and from lazyLoad through loadData.
     */
    private void loadTopics() {
        userId = UserUtil.getUserUid(getActivity());
        // Requests for users who are not logged in carry the literal "no" as the user id.
        if (TextUtils.isEmpty(userId))  //未登录
            userId = "no";
        TopicApi.getShouyeTopics(userId, 0, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(getActivity()) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }
                        // A general error stops the spinner and resets the footer but leaves
                        // errorView hidden. Only onNetError below shows the retry view.
                        loadingView.setVisibility(View.GONE);
                        listView.showLoading();
                    }

                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);
                        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }
                        loadingView.setVisibility(View.GONE);
                        listView.showLoading();
                        // Shows the tap-to-retry view; a later successful handleResponse hides it
                        // again.
                        errorView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((ShouyeTopicBean) result);
                    }

                    public void handleResponse(ShouyeTopicBean data) {
                        loadingView.setVisibility(View.GONE);
                        errorView.setVisibility(View.GONE);
                        // The list is cleared and the adapter notified before the null check, so a
                        // null response leaves an empty list behind the empty view.
                        blogItems.clear();
                        adapter.notifyDataSetChanged();
                        if (data != null) {
                            // Shown again here, since an empty response below hides them.
                            listView.setVisibility(View.VISIBLE);
                            headerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                                swipeRefresh.setRefreshing(false);
                            }
                            // Resets the footer first; finishLoading below then ends it if this
                            // page is short.
                            listView.showLoading();
                            if (data.getBlogDesc() != null && data.getBlogDesc().size() > 0) {
                                for (int i = 0; i < data.getBlogDesc().size(); i++) {
                                    if (data.getBlogDesc().get(i) != null) {
                                        int blogType = data.getBlogDesc().get(i).getBlogType();
                                        // Items of any other blogType are dropped. A null entry in
                                        // blogDesc is skipped rather than added.
                                        if (blogType == 0 || blogType == 1 || blogType == 2 || blogType == 3 || blogType == 5) {
                                            blogItems.add(data.getBlogDesc().get(i));
                                        }
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }
                            // 没有更多内容时不展示上拉加载
                            if (data.getBlogDesc() != null && data.getBlogDesc().size() < 30) {
                                listView.finishLoading("");
                            }
                            // With no figures, the headline strip and its divider are hidden.
                            // bindBanner only rebuilds the pager and dots, so the visibility of
                            // these views is set only by these hide calls.
                            if (data.getFigure() != null && data.getFigure().size() > 0) {
                                bindBanner(data.getFigure());
                            } else {
                                headlinesLayout.setVisibility(View.GONE);
                                divider1.setVisibility(View.GONE);
                            }
                            // A null or empty hot title list skips bindHotTopics, so the hot block
                            // keeps whatever state an earlier bind gave it.
                            if (data.getHottitle() != null && data.getHottitle().size() > 0) {
                                bindHotTopics(data.getHottitle());
                            }
                        } else {
                            listView.setVisibility(View.GONE);
                            headerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }

                        // When all three sections are null, the list and header give way to the
                        // empty view.
                        if (data != null && data.getHottitle() == null
                                && data.getFigure() == null && data.getBlogDesc() == null) {
                            TLog.warn("topic--all == null--", new Object[0]);
                            listView.setVisibility(View.GONE);
                            headerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }

                        // The second check covers all three present but empty. A mix, such as null
                        // figures with empty lists elsewhere, matches neither check, so the list
                        // and header stay visible.
                        if (data != null && data.getHottitle() != null && data.getHottitle().size() == 0
                                && data.getFigure() != null && data.getFigure().size() == 0
                                && data.getBlogDesc() != null && data.getBlogDesc().size() == 0) {
                            listView.setVisibility(View.GONE);
                            headerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * 刷新话题列表数据（freshType==0：手动下拉刷新，
     * freshType==1：上拉加载更多）
     */
    private void refreshData() {
        // Pull-to-refresh restarts the cursor at 0. Load-more reads the blog id of the last kept
        // item, which after filtering may differ from the last item the server sent.
        if (freshType == 0) {
            lastBlogId = 0;
        } else {
            if (null != blogItems && blogItems.size() > 0) {
                int lastIndex = blogItems.size() - 1;
                lastBlogId = blogItems.get(lastIndex).getBlogId();
            }
        }
        TLog.debug("yemmlknf-topic-requestData=--freshType=" + freshType);
        final int requestType = freshType;
        loadingView.setVisibility(View.GONE);
        // Uses the userId saved by the last loadTopics call, not a freshly read one.
        TopicApi.getShouyeTopics(userId, lastBlogId, freshType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(getActivity()) {
                    // There is no onNetError override here, so errorView is never shown for
                    // refresh or load-more failures.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }
                        loadingView.setVisibility(View.GONE);
                        listView.showLoading();
                    }

                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((ShouyeTopicBean) result);
                    }

                    public void handleResponse(ShouyeTopicBean data) {
                        loadingView.setVisibility(View.GONE);
                        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }
                        listView.showLoading();
                        // A null response only stops the spinner and resets the footer; the list
                        // and header stay as they were.
                        if (data != null) {
                            if (requestType == 0 && (data == null)) {
                                Toast.makeText(getActivity(), "没有更多新内容了", Toast.LENGTH_SHORT).show();
                                loadingView.setVisibility(View.GONE);
                            } else if (requestType == 1 && data.getBlogDesc() == null) {
                                Toast.makeText(getActivity(), "没有更多新内容了", Toast.LENGTH_SHORT).show();
                                loadingView.setVisibility(View.GONE);
                            } else {
                                // Items are replaced or appended only when at least one entry
                                // arrives. An empty blogDesc on a refresh therefore keeps the old
                                // items on screen.
                                if (data.getBlogDesc() != null && data.getBlogDesc().size() > 0) {
                                    // A refresh clears the list, refills it from this page and
                                    // rebinds the header from this response.
                                    if (requestType == 0) {
                                        blogItems.clear();
                                        for (int i = 0; i < data.getBlogDesc().size(); i++) {
                                            if (data.getBlogDesc().get(i) != null) {
                                                int blogType = data.getBlogDesc().get(i).getBlogType();
                                                if (blogType == 0 || blogType == 1 || blogType == 2 || blogType == 3 || blogType == 5) {
                                                    blogItems.add(data.getBlogDesc().get(i));
                                                }
                                            }
                                        }
                                        if (data.getFigure() != null && data.getFigure().size() > 0) {
                                            bindBanner(data.getFigure());
                                        } else {
                                            headlinesLayout.setVisibility(View.GONE);
                                            divider1.setVisibility(View.GONE);
                                        }
                                        if (data.getHottitle() != null && data.getHottitle().size() > 0) {
                                            bindHotTopics(data.getHottitle());
                                        }
                                    } else {
                                        // A load-more page is appended after the existing items
                                        // with no check for blog ids already shown.
                                        for (int i = 0; i < data.getBlogDesc().size(); i++) {
                                            if (data.getBlogDesc().get(i) != null) {
                                                int blogType = data.getBlogDesc().get(i).getBlogType();
                                                if (blogType == 0 || blogType == 1 || blogType == 2 || blogType == 3 || blogType == 5) {
                                                    blogItems.add(data.getBlogDesc().get(i));
                                                }
                                            }
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                                // 没有更多内容时不展示上拉加载
                                if (data.getBlogDesc() != null && data.getBlogDesc().size() < 30) {
                                    listView.finishLoading("");
                                }
                                // Runs for every non-null response that is not a "no more" case,
                                // load-more pages included. A load-more page without figures
                                // therefore hides the headline strip.
                                if (data.getFigure() != null && data.getFigure().size() > 0) {
                                    bindBanner(data.getFigure());
                                } else {
                                    headlinesLayout.setVisibility(View.GONE);
                                    divider1.setVisibility(View.GONE);
                                }
                                if (data.getHottitle() != null && data.getHottitle().size() > 0) {
                                    bindHotTopics(data.getHottitle());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 绑定热门话题
     */
    private void bindHotTopics(final List<ShouyeTopicBean.HottileBean> data) {
        // At least three hot titles are needed, otherwise the whole block is hidden. Titles beyond
        // the third are ignored. A blank title clears its text and removes any click listener
        // set by an earlier bind.
        if (data.size() >= 3) {
            hotTopicLayout.setVisibility(View.VISIBLE);
            if (data.get(0) != null && !TextUtils.isEmpty(data.get(0).getTitle())) {
                // Titles are wrapped in hash marks; a title "abc" displays as "#abc#".
                hotTopicText1.setText("#" + data.get(0).getTitle() + "#");
                hotTopicText1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
                        // The click listener reads data.get(0) when it is clicked, from the list
                        // passed into this call, and sends its topic id and title to
                        // TopicDetailActivity.
                        intent.putExtra("topicid", data.get(0).getTopicid());
                        intent.putExtra("topicname", data.get(0).getTitle());
                        startActivity(intent);
                    }
                });
            } else {
                hotTopicText1.setText("");
                hotTopicText1.setOnClickListener(null);
            }

            if (data.get(1) != null && !TextUtils.isEmpty(data.get(1).getTitle())) {
                hotTopicText2.setText("#" + data.get(1).getTitle() + "#");
                hotTopicText2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent2 = new Intent(getActivity(), TopicDetailActivity.class);
                        intent2.putExtra("topicid", data.get(1).getTopicid());
                        intent2.putExtra("topicname", data.get(1).getTitle());
                        startActivity(intent2);
                    }
                });
            } else {
                hotTopicText2.setText("");
                hotTopicText2.setOnClickListener(null);
            }
            if (data.get(2) != null && !TextUtils.isEmpty(data.get(2).getTitle())) {
                hotTopicText3.setText("#" + data.get(2).getTitle() + "#");
                hotTopicText3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent3 = new Intent(getActivity(), TopicDetailActivity.class);
                        intent3.putExtra("topicid", data.get(2).getTopicid());
                        intent3.putExtra("topicname", data.get(2).getTitle());
                        startActivity(intent3);
                    }
                });
            } else {
                hotTopicText3.setText("");
                hotTopicText3.setOnClickListener(null);
            }
        } else {
            hotTopicLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定头条轮播数据
     *
     * @param figureList title content images list数据
     */
    private void bindBanner(List<ShouyeTopicBean.FigureBean> figureList) {
        // A null list hides the headline strip and divider without touching the pager or the
        // existing dots.
        if (figureList != null) {
            bannerImages.clear();
            bannerTitles.clear();
            figures.clear();
            // figures, which the pager adapter receives, bannerImages and bannerTitles only take
            // entries that have both an image and content, and the indicator dots follow
            // bannerImages.
            for (int i = 0; i < figureList.size(); i++) {
                // For example, five figures where one lacks content give four pager pages, four
                // titles and four dots.
                if (figureList.get(i) != null && figureList.get(i).getImages() != null && figureList.get(i).getContent() != null) {
                    figures.add(figureList.get(i));
                    bannerImages.add(figureList.get(i).getImages());
                    bannerTitles.add(figureList.get(i).getContent());
                }
            }
            // updateIndicators rebuilds the dots and then calls setupBanner, so each successful
            // bind also creates a new pager adapter.
            updateIndicators();
        } else {
            headlinesLayout.setVisibility(View.GONE);   //当头条数据为空的时候隐藏头条
            divider1.setVisibility(View.GONE);
        }
    }

    /**
     * 添加指示点
     */
    private void updateIndicators() {
        // Old dots are removed first. Without this, each rebind would add another full set of dots
        // to the group.
        indicatorGroup.removeAllViewsInLayout();
        if (bannerImages != null) {
            for (int i = 0; i < bannerImages.size(); i++) {
                RadioButton btn = new RadioButton(getActivity());
                btn.setButtonDrawable(R.drawable.selector_pager_indicator);
                btn.setBackgroundResource(R.drawable.selector_pager_indicator);
                btn.setText(null);
                btn.setGravity(Gravity.CENTER);
                indicatorGroup.addView(btn);

                // The params are read after addView because the RadioGroup assigns them when the
                // child is added. The cast holds because RadioGroup is a LinearLayout and its
                // params extend LinearLayout.LayoutParams.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btn.getLayoutParams();
                // Each dot gets a space_5 left margin and a square space_4 size.
                params.setMargins(getResources().getDimensionPixelSize(R.dimen.space_5), 0, 0, 0);
                params.height = getResources().getDimensionPixelSize(R.dimen.space_4);
                params.width = getResources().getDimensionPixelSize(R.dimen.space_4);
                btn.setLayoutParams(params);
            }
        }
        setupBanner();
    }

    /**
     * 设置viewpager轮播
     */
    private void setupBanner() {
        ViewGroup.LayoutParams vParams = bannerPager.getLayoutParams();
        // The pager height is two sevenths of the screen height with integer division. For
        // example, 1920 px gives 3840 / 7 = 548 px.
        vParams.height = ScreenUtil.heightPixels * 2 / 7;  //广告轮播条的高度
        bannerPager.setLayoutParams(vParams);
        // A new adapter is built on every bind and receives the figures list itself.
        bannerAdapter = new BannerAdapter(getActivity(), figures);
        bannerAdapter.setLoopEnabled(true);
        bannerPager.setAdapter(bannerAdapter);
        // Pages advance automatically every 8000 ms. onPause stops this and onResume restarts it.
        bannerPager.setInterval(8000L);  //时间间隔
        bannerPager.startAutoScroll();
        bannerPager.setPagingEnabled(true);
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                if (bannerImages != null && bannerImages.size() > 0 && indicatorGroup != null && indicatorGroup.getChildCount() != 0) {
                    // The adapter's toRealPosition result is taken modulo the banner count to pick
                    // a dot and a title. For example, a result of 5 with 4 images selects index 1.
                    RadioButton btn = (RadioButton) indicatorGroup.getChildAt(bannerAdapter.toRealPosition(i) % bannerImages.size());
                    if (btn != null) {
                        btn.setChecked(true);
                    }
                    if (bannerImages != null && bannerTitles.get(bannerAdapter.toRealPosition(i) % bannerImages.size()) != null)
                        headlineText.setText(bannerTitles.get(bannerAdapter.toRealPosition(i) % bannerImages.size()));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The first dot and title are set directly here; the listener above only handles later
        // page changes.
        if (indicatorGroup != null && indicatorGroup.getChildCount() != 0) {
            RadioButton btn = (RadioButton) indicatorGroup.getChildAt(0);
            btn.setChecked(true);
            if (bannerImages != null && bannerTitles.get(0) != null)
                headlineText.setText(bannerTitles.get(0));
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Topic");
        // Auto-scroll is restarted only once setupBanner has created an adapter, so it never
        // starts on an empty pager.
        if (bannerPager != null && bannerAdapter != null) {
            bannerPager.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page-end analytics pairs with the page-start call in onResume.
        MobclickAgent.onPageEnd("Topic");
        if (bannerPager != null) {
            bannerPager.stopAutoScroll();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    protected void lazyLoad() {    //加载
        // isPrepared and visible come from BaseFragment. A load starts only when the view has been
        // built and the fragment is visible.
        if (isPrepared && visible) {
            loadData();
        }
    }

    public void loadData() {
        loadTopics();
    }

    @Override
    public void onLikeClick(View view, DynamicItemBean bean) {
        // Items flagged as native only show a processing toast. Users who are not logged in are
        // sent to the login screen instead.
        if (bean.isNative())
            Toast.makeText(getActivity(), "正在处理中", Toast.LENGTH_SHORT).show();
        else if (UserUtil.isLogin(getActivity())) {
            final LikeImageView likeImageView = (LikeImageView) view;
            // Only an item not yet liked is changed; there is no unlike path. The item is marked
            // liked, its count rises by one and the user's avatar is put first in bravoImg, all in
            // the same step as the SmallFuctionUtil.zan call.
            if (bean.getBravoTag() != 1) {      //点过赞设置1
                likeImageView.setLike(getActivity());
                bean.setBravoTag(1);
                bean.setBravoNum(bean.getBravoNum() + 1);   //赞的数量加1
                SmallFuctionUtil.zan(getActivity(), bean.getBlogId());
                if (StringUtil.notEmpty(UserUtil.getUserAvatar(getActivity())))
                    bean.getBravoImg().add(0, UserUtil.getUserAvatar(getActivity()));
                adapter.notifyDataSetChanged();
            }
        } else {
            StartLoginUtil.startLogin(getActivity());
        }
    }

    @Override
    public void onHotClick(View view, HotBean bean) {

    }

    /**
     * 评论
     *
     * @param o DynamicItemBean
     */
    @Override
    public void onCommentClick(Object o) {
        DynamicItemBean bean = (DynamicItemBean) o;
        if (UserUtil.isLogin(getActivity())) {
            // Remembered so that LikeEvent and CommentEvent with type "TopicFragment", the same
            // string passed as TYPE_KEY, update this item.
            selectedBean = (DynamicItemBean) o;
            Intent intent = new Intent(getActivity(), SendCommentActivity.class);
            intent.putExtra(SendCommentActivity.BLOG_ID_KEY, "" + selectedBean.getBlogId());
            intent.putExtra(SendCommentActivity.TYPE_KEY, "TopicFragment");
            startActivity(intent);
        } else {
            StartLoginUtil.startLogin(getActivity());
        }
    }

    /**
     * 分享
     *
     * @param o DynamicItemBean
     */
    @Override
    public void onShareClick(Object o) {
        DynamicItemBean bean = (DynamicItemBean) o;
        DynamicItemBean.ShareStructBean share_struct = bean.getShare_struct();
        // Items without a share struct do nothing when share is tapped.
        if (share_struct != null) {
            SmallFuctionUtil.share(getActivity(), share_struct.getShare_title(), share_struct.getShare_content(), share_struct.getShare_url(), share_struct.getShare_img(), null);
        }
    }

    /**
     * 举报
     *
     * @param o DynamicItemBean
     */
    @Override
    public void onReportClick(Object o) {
        final DynamicItemBean bean = (DynamicItemBean) o;
        SmallFuctionUtil.juBao(getActivity(), bean.getUid(), bean.getBlackTag(), new OnBlackListCallback() {
            @Override
            public void onBlackListSuccess() {
                // After a successful report callback the black tag flips: 0 becomes 1, and any
                // other value becomes 0. The adapter is not notified here.
                if (bean.getBlackTag() == 0) {
                    bean.setBlackTag(1);
                } else {
                    bean.setBlackTag(0);
                }
            }
        });
    }

    /**
     * 点赞事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LikeEvent event) {
        // Only events tagged "TopicFragment" apply. Unlike onLikeClick, bravoTag is not checked
        // first, so each matching event adds one to the count.
        if (event.getType().equals("TopicFragment") && selectedBean != null) {
            selectedBean.setBravoTag(1);
            int bravoNum = selectedBean.getBravoNum() + 1;
            selectedBean.setBravoNum(bravoNum);
            if (StringUtil.notEmpty(UserUtil.getUserAvatar(getActivity())))
                selectedBean.getBravoImg().add(0, UserUtil.getUserAvatar(getActivity()));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 评论数据接口
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentEvent event) {
        if ("TopicFragment".equals(event.getType()) && selectedBean != null) {
            List<DynamicItemBean.HomeCommentBean> comments = selectedBean.getHotComment();
            // A local comment is prepended only while fewer than three hot comments are shown. For
            // example, with two comments one event makes three, and the next event is not shown. A
            // null comment list is ignored.
            if (comments != null && comments.size() < 3) {
                // The placeholder comment carries only the content from the event and the current
                // user's nickname.
                DynamicItemBean.HomeCommentBean comment = new DynamicItemBean.HomeCommentBean();
                DynamicItemBean.UserinfoBean userinfoBean = new DynamicItemBean.UserinfoBean();
                userinfoBean.setNickname(UserUtil.getUserNickname(getActivity()));
                comment.setContent(event.getContent());
                comment.setUserinfo(userinfoBean);
                comments.add(0, comment);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, matching the register in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(int position, DynamicItemBean data) {
        // Stored so that like or comment events from the detail screen, which receives type
        // "TopicFragment", update this item.
        selectedBean = data;
        MobclickAgent.onEvent(getActivity(), "Microblog_Click_All");
        if (data.getBlogType() == 2)
            MobclickAgent.onEvent(getActivity(), "Video_Play_All");
        Intent intent;
        // Type 3 opens ArticleDynamicDetailActivity and type 5 opens LivePreViewDetailActivity.
        // Every other type opens DynamicDetailActivity.
        if (data.getBlogType() == 3) {
            intent = new Intent(getActivity(), ArticleDynamicDetailActivity.class);
        } else if (data.getBlogType() == 5) {
            // For type 5, live_struct must be non-null. Platforms 1 to 6 each log their own
            // analytics event, and any other value logs nothing extra.
            if (1 == data.getLive_struct().getPlatform()) {
                MobclickAgent.onEvent(getActivity(), "Streaming_Click_Douyu");
            } else if (2 == data.getLive_struct().getPlatform()) {
                MobclickAgent.onEvent(getActivity(), "Streaming_Click_Panda");
            } else if (3 == data.getLive_struct().getPlatform()) {
                MobclickAgent.onEvent(getActivity(), "Streaming_Click_Huya");
            } else if (4 == data.getLive_struct().getPlatform()) {
                MobclickAgent.onEvent(getActivity(), "Streaming_Click_Quanmin");
            } else if (5 == data.getLive_struct().getPlatform()) {
                MobclickAgent.onEvent(getActivity(), "Streaming_Click_Zhanqi");
            } else if (6 == data.getLive_struct().getPlatform()) {
                MobclickAgent.onEvent(getActivity(), "Streaming_Click_Longzhu");
            }
            intent = new Intent(getActivity(), LivePreViewDetailActivity.class);
        } else {
            intent = new Intent(getActivity(), DynamicDetailActivity.class);
        }
        // The blog id is passed as a string, which the "" + prefix produces from the numeric id.
        intent.putExtra("blogId", "" + data.getBlogId());
        intent.putExtra("type", "TopicFragment");
        startActivity(intent);
    }

    @Override
    public void onArticleClick(int position, DynamicItemBean data) {
        // Unlike onItemClick, this does not set selectedBean, so events from the article screen
        // change nothing here. Both blogId and content_id are passed as strings.
        MobclickAgent.onEvent(getActivity(), "Article_Click_All");
        Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
        intent.putExtra("blogId", "" + data.getBlogId());
        intent.putExtra("content_id", "" + data.getContent_id());
        intent.putExtra("type", "TopicFragment");
        startActivity(intent);
    }

}
