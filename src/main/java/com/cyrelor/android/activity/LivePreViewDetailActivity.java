/*
 * Shows one live-stream post in detail. The post is fetched by the id and type passed in the
 * launch intent. Its author, text, live banner and likes are bound into a list header, and its
 * comments fill the list below. loadDynamic drives the first load and any retry: on success it
 * stores the item in dynamicItem, posts two EventBus objects and calls bindDynamic, while the API,
 * network, parse and other-error callbacks replace the list with an error layout. Like, comment,
 * share and the report menu all wait for dynamicItem to be non-null. Further comment pages come
 * from loadComments, called by onLoadMore or by a matching CommentEvent, and the activity stays on
 * EventBus from initData until onDestroy.
 */
package com.cyrelor.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.CommentListBean;
import com.cyrelor.android.bean.DynamicItemBean;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.LayoutUtil;
import com.cyrelor.android.util.NetDialogUtil;
import com.cyrelor.android.util.ScreenUtil;
import com.cyrelor.android.util.SmallFuctionUtil;
import com.cyrelor.android.util.StartLoginUtil;
import com.cyrelor.android.util.TextUtil;
import com.cyrelor.android.util.TimeUtil;
import com.cyrelor.android.util.UmengUtil;
import com.cyrelor.android.util.UserUtil;
import com.cyrelor.android.widget.HeadPortraitLayout;
import com.cyrelor.android.widget.LabelLinearLayout;
import com.cyrelor.android.widget.LoadMoreListView;
import com.cyrelor.android.widget.TimeDownLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseActivity2;
import unnamed.CommentAdapter;
import unnamed.CommentEvent;
import unnamed.CommentListHolder;
import unnamed.ContactInfo;
import unnamed.DynamicApi;
import rx.schedulers.Schedulers;
import unnamed.ItemClickListener;
import unnamed.LikeEvent;
import rx.android.schedulers.AndroidSchedulers;
import unnamed.OnBlackListCallback;
import unnamed.ResponseSubscriber;
import com.umeng.socialize.bean.SHARE_MEDIA;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the click listener for the error text and the bottom comment, share and like bars, and
 * as the load-more listener of the comment list, so both routes come back to onClick and
 * onLoadMore here.
 */
public class LivePreViewDetailActivity extends BaseActivity2 implements LoadMoreListView.OnLoadMoreListener {

    /**
     * 动态类型
     */
    private String type = "";
    /**
     * 动态id
     */
    private String blogId = "";

    private TextView errorText;
    private TextView nicknameText;
    private ImageView avatarImage;
    private ImageView userLabelImage;
    private View errorLayout;
    private ImageView livePlatformIcon;
    private TextView createTimeText;
    private TimeDownLayout liveCountDownLayout;
    private LinearLayout gameLabelLayout;
    private LabelLinearLayout tagLabelLayout;
    private TextView descriptionText;
    private HeadPortraitLayout zanHeadPortraitLayout;
    private TextView totalCommentText;
    private View firstLoadingLayout;
    /**
     * Null until the first successful load, and also after a load that returns no item; onClick,
     * onLoadMore, loadComments and the report menu all check it before acting.
     */
    private DynamicItemBean dynamicItem;
    private FrameLayout liveLayout;
    private ImageView liveBackgroundImage;
    /**
     * Copy of type taken when the intent is read; only CommentEvents whose type equals it trigger
     * a comment reload.
     */
    private String initialType = "";


    /**
     * Created only by loads that ask for a dialog; every hide call in loadDynamic is guarded by
     * the same showDialog flag, so it is never touched on the first, dialog-free load.
     */
    private NetDialogUtil waitDialog;
    private CommentAdapter commentAdapter;
    private LoadMoreListView commentListView;
    private View headerView;
    private ImageView zanIcon;
    private TextView zanText;
    private View shareLayout;
    private View commentLayout;
    private View zanLayout;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without an intent or extras, blogId, type and initialType all fall back to the empty
        // string, the same default getString uses when a key is absent.
        if (getIntent() != null && getIntent().getExtras() != null) {
            blogId = getIntent().getExtras().getString("blogId", "");
            type = getIntent().getExtras().getString("type", "");
            initialType = type;
        }else{
            blogId = "";
            type = "";
            initialType = "";
        }
        // loads the post once its id is read
        super.initData(savedInstanceState);
        // Registration comes after the base setup and is undone in onDestroy; the @Subscribe
        // method below only receives events while registered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_detail_layout;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public void initView() {
        setTitle("动态详情");
        firstLoadingLayout = findViewById(R.id.first_loading_content);
        errorLayout = findViewById(R.id.layout_error);
        errorText = (TextView) findViewById(R.id.tv_error);
        // Only the error text gets this listener; its id is the tv_error case in onClick, which
        // retries the load with a wait dialog.
        errorText.setOnClickListener(this);
        commentLayout = findViewById(R.id.layout_comment);
        commentLayout.setOnClickListener(this);
        shareLayout = findViewById(R.id.layout_share);
        shareLayout.setOnClickListener(this);
        zanLayout = findViewById(R.id.layout_zan);
        zanLayout.setOnClickListener(this);
        zanIcon = (ImageView) findViewById(R.id.tv_zan);
        zanText = (TextView) findViewById(R.id.text_zan);

        // The header is inflated without a parent, and its child views are looked up before it is
        // added to the list, so bindDynamic can fill them later.
        headerView = View.inflate(this, R.layout.header_live_detail, null);
        initHeaderViews(headerView);

        commentListView = (LoadMoreListView) findViewById(R.id.lv);
        commentListView.setLoadMoreListener(this);
        commentListView.setFooterBgColor(R.color.white_ffffff);
        // Taps on a comment's like control arrive here with the row position in the adapter's own
        // comment list.
        commentAdapter = new CommentAdapter(this, new ItemClickListener() {
            @Override
            public void onItemClick(final View view, final int position) {
                // A null list or a null entry at that position skips the tap.
                if (commentAdapter.getComments() != null && commentAdapter.getComments().get(position) != null) {
                    // A hasclicked of 1 means already liked and only shows a toast. A value of 0
                    // updates the row locally first, e.g. tips 4 becomes 5 with hasclicked 1, then
                    // redraws, animates the view and sends the request. Any other value does
                    // nothing.
                    if (commentAdapter.getComments().get(position).getHasclicked() == 1) {
                        Toast.makeText(LivePreViewDetailActivity.this, "您已赞过", Toast.LENGTH_SHORT).show();
                    } else if (commentAdapter.getComments().get(position).getHasclicked() == 0) {
                        int tip = commentAdapter.getComments().get(position).getTips();
                        commentAdapter.getComments().get(position).setTips(tip + 1);
                        commentAdapter.getComments().get(position).setHasclicked(1);
                        commentAdapter.notifyDataSetChanged();
                        view.startAnimation(AnimationUtils.loadAnimation(LivePreViewDetailActivity.this, R.anim.zan_click));
                        int commentid = commentAdapter.getComments().get(position).getCommentid();
                        sendCommentZanRequest(commentid);
                    }
                }
            }
        });
        // The header is added before the adapter is set, so it sits above the comment rows.
        commentListView.addHeaderView(headerView);
        commentListView.setAdapter(commentAdapter);
    }

    @Override
    public void loadData() {
        // The first load shows the full-page firstLoadingLayout rather than a wait dialog; a retry
        // from the error text passes true instead.
        loadDynamic(false);
    }

    /**
     * 初始化headerView
     */
    private void initHeaderViews(View headerView) {
        //头像
        avatarImage = (ImageView) headerView.findViewById(R.id.iv_head_portraint);
        //用户等级
        userLabelImage = (ImageView) headerView.findViewById(R.id.iv_lable);
        //用户昵称
        nicknameText = (TextView) headerView.findViewById(R.id.tv_name);
        //发布时间
        createTimeText = (TextView) headerView.findViewById(R.id.tv_time);
        //游戏标签
        gameLabelLayout = (LinearLayout) headerView.findViewById(R.id.layout_game_lable);
        //用户标签
        tagLabelLayout = (LabelLinearLayout) headerView.findViewById(R.id.fly);
        //描述
        descriptionText = (TextView) headerView.findViewById(R.id.tv_detail_description);
        //点赞的头像列表
        zanHeadPortraitLayout = (HeadPortraitLayout) headerView.findViewById(R.id.layout_zan_portraint);
        //总的评论数
        totalCommentText = (TextView) headerView.findViewById(R.id.tv_total_comment);
        //直播背景图
        liveBackgroundImage = (ImageView) headerView.findViewById(R.id.live_bg);
        //直播平台图标
        livePlatformIcon = (ImageView) headerView.findViewById(R.id.live_platform_icon);
        //直播倒计时
        liveCountDownLayout = (TimeDownLayout) headerView.findViewById(R.id.time_down_layout);
        //背景大容器，高为屏幕宽度的8/15
        int baseLiveWidth = ScreenUtil.getScreenDispaly(this)[0];
        // Integer arithmetic keeps a 15:8 box, e.g. a screen 1080 pixels wide gives 1080 * 8 / 15
        // = 576, and 720 gives 384.
        int baseLiveHeight = baseLiveWidth * 8 / 15;
        liveLayout = (FrameLayout) headerView.findViewById(R.id.live_layout);
        // Forced visible here; loadDynamic and bindDynamic hide it again when there is no item, no
        // live data, or a status that is neither live nor an upcoming start.
        liveLayout.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = liveLayout.getLayoutParams();
        layoutParams.width = baseLiveWidth;
        layoutParams.height = baseLiveHeight;
        liveLayout.setLayoutParams(layoutParams);
    }


    /**
     * 请求直播详情
     */
    private void loadDynamic(final boolean showDialog) {
        // Each call with showDialog true creates a fresh NetDialogUtil and stores it in
        // waitDialog, which the callbacks below hide.
        if (showDialog) {
            waitDialog = new NetDialogUtil(this);
            waitDialog.showWaitDialog();
        }
        // The request runs on the IO scheduler and every callback runs on the main thread, so they
        // can change views directly.
        DynamicApi.getBlogDesc(UserUtil.getUserUid(this), blogId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<DynamicItemBean>(this, true, "live") {
                    @Override
                    public void onSuccess(DynamicItemBean dynamicItem) {
                        // Stored before bindDynamic runs, because bindDynamic reads the live data
                        // from this field rather than from its argument.
                        LivePreViewDetailActivity.this.dynamicItem = dynamicItem;
                        if (showDialog) {
                            waitDialog.hideWaitDialog();
                        }
                        commentListView.showLoading();
                        firstLoadingLayout.setVisibility(View.GONE);
                        if (dynamicItem != null) {
                            // A ContactInfo is posted first, carrying the like count as text in
                            // the phone field, the liker avatars and the type. Then a
                            // CommentListHolder carrying the hot comments, titled with the type,
                            // is posted before the header is bound.
                            ContactInfo info = new ContactInfo();
                            info.setPhone(dynamicItem.getBravoNum() + "");
                            info.setPhotos(dynamicItem.getBravoImg());
                            info.setName(type);
                            EventBus.getDefault().post(info);

                            CommentListHolder commentListHolder = new CommentListHolder();
                            commentListHolder.setComments(dynamicItem.getHotComment());
                            commentListHolder.setTitle(type);
                            EventBus.getDefault().post(commentListHolder);
                            bindDynamic(dynamicItem);
                            errorLayout.setVisibility(View.GONE);
                            liveLayout.setVisibility(View.VISIBLE);
                            commentListView.setVisibility(View.VISIBLE);
                            commentLayout.setClickable(true);
                            shareLayout.setClickable(true);
                            zanLayout.setClickable(true);

                        } else {
                            // A successful response with no item hides the live banner and
                            // disables the three bottom actions, but leaves the error layout and
                            // the list visibility as they were.
                            liveLayout.setVisibility(View.GONE);
                            commentLayout.setClickable(false);
                            shareLayout.setClickable(false);
                            zanLayout.setClickable(false);
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        // Disables the three bottom actions before handing the error to the base
                        // subscriber.
                        firstLoadingLayout.setVisibility(View.GONE);
                        commentLayout.setClickable(false);
                        shareLayout.setClickable(false);
                        zanLayout.setClickable(false);
                        super.onError(e);
                    }

                    @Override
                    public void onApiError(int errorCode, String errorMsg, Object content) {
                        // 12306 shows the deleted message and hides the list. Any other API
                        // error shows the retryable error state.
                        if (errorCode == 12306) {
                            // Builds the same error layout as the network branch, but replaces the
                            // error text and sets errorLayout unclickable, where the other
                            // branches set it clickable.
                            if (showDialog) {
                                waitDialog.hideWaitDialog();
                            }
                            commentListView.showLoading();
                            //listview的 footer部分显示网络错误，
                            errorLayout.setVisibility(View.VISIBLE);
                            commentListView.setVisibility(View.GONE);
                            firstLoadingLayout.setVisibility(View.GONE);
                            commentListView.finishLoading("网络连接错误");
                            errorText.setText("动态已删除");
                            errorLayout.setClickable(false);
                        } else {
                            // Other API codes reuse the network branch with a null throwable,
                            // which that branch never reads.
                            onNetError(null);
                        }
                    }

                    @Override
                    public void onNetError(Throwable e) {
                        // Network, parse and other errors share these steps: hide any dialog, hide
                        // the list, show the error layout whose text view retries through onClick,
                        // and put the network-error message in the list footer.
                        if (showDialog) {
                            waitDialog.hideWaitDialog();
                        }
                        commentListView.showLoading();
                        //listview的 footer部分显示网络错误，
                        errorLayout.setVisibility(View.VISIBLE);
                        commentListView.setVisibility(View.GONE);
                        firstLoadingLayout.setVisibility(View.GONE);
                        commentListView.finishLoading("网络连接错误");
                        errorLayout.setClickable(true);
                    }

                    @Override
                    public void onParseError(Throwable e) {
                        if (showDialog) {
                            waitDialog.hideWaitDialog();
                        }
                        commentListView.showLoading();
                        //listview的 footer部分显示网络错误，
                        errorLayout.setVisibility(View.VISIBLE);
                        commentListView.setVisibility(View.GONE);
                        firstLoadingLayout.setVisibility(View.GONE);
                        commentListView.finishLoading("网络连接错误");
                        errorLayout.setClickable(true);
                    }

                    @Override
                    public void onOtherError(Throwable e) {
                        // Runs the base handling first, then the same steps as onNetError.
                        super.onOtherError(e);
                        if (showDialog) {
                            waitDialog.hideWaitDialog();
                        }
                        commentListView.showLoading();
                        //listview的 footer部分显示网络错误，
                        errorLayout.setVisibility(View.VISIBLE);
                        commentListView.setVisibility(View.GONE);
                        firstLoadingLayout.setVisibility(View.GONE);
                        commentListView.finishLoading("网络连接错误");
                        errorLayout.setClickable(true);
                    }
                });
    }


    /**
     * 绑定数据
     */
    private void bindDynamic(DynamicItemBean dynamicItemBean) {
        // Its only caller is a successful load with a non-null item. When the item has no
        // userinfo, nothing is bound, including the comment list, the counts and the like state.
        DynamicItemBean.UserinfoBean userinfo = dynamicItemBean.getUserinfo();
        if (userinfo != null) {
            //头像
            PicassoUtil.loadImageNoHandle(avatarImage, userinfo.getAvatar(), R.drawable.login_pic_avatar_default, R.drawable.login_pic_avatar_default, true);
            //用户名
            nicknameText.setText(userinfo.getNickname() == null ? "" : userinfo.getNickname());
            //游戏标签（游戏logo）
            String[] gameList = userinfo.getGameLogos().split(",");
            // Game logos are split on commas and every piece is passed on, so an empty string
            // still yields a one-element list. The creation time that follows is multiplied by
            // 1000L, so the product is computed in long arithmetic.
            LayoutUtil.addUserMark(this, gameLabelLayout, Arrays.asList(gameList));
            //发布时间
            createTimeText.setText(TimeUtil.formatDisplayTime(dynamicItemBean.getCreate_time() * 1000L));
            //用户标签
            String[] userTag = userinfo.getTagNames().split(",");
            // An empty tag string splits into one empty element, e.g. "".split(",") gives [""],
            // which this check skips, so the tag layout keeps whatever it held before.
            if (userTag.length >= 1 && !TextUtils.isEmpty(userTag[0].trim())) {
                tagLabelLayout.setData(Arrays.asList(userTag));
            }
            //描述
            TextUtil.textParse(this, descriptionText, dynamicItemBean);
            //会员图标
            switch (userinfo.getLevel()) {
                // Levels 0, 1 and 2 hide the icon, show yellow or show blue; any other level
                // leaves the icon as an earlier bind left it.
                case 0:
                    //普通用户
                    userLabelImage.setVisibility(View.GONE);
                    break;
                case 1:
                    //黄v
                    userLabelImage.setVisibility(View.VISIBLE);
                    userLabelImage.setBackgroundResource(R.drawable.vip_icon_yellow3);
                    break;
                case 2:
                    //蓝v
                    userLabelImage.setVisibility(View.VISIBLE);
                    userLabelImage.setBackgroundResource(R.drawable.vip_icon_blue);
                    break;
            }

            // Live data is read from the dynamicItem field, which onSuccess sets just before this
            // call, so it matches the argument here.
            DynamicItemBean.LiveStructBean liveStruct = dynamicItem.getLive_struct();
            // The click opens the live web address in H5ContainerActivity; the listener captures
            // this liveStruct, and a later bind installs a new listener.
            if (liveStruct != null) {
                //直播
                liveLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(LivePreViewDetailActivity.this, H5ContainerActivity.class);
                        intent.putExtra("url", liveStruct.getWebaddress());
                        startActivity(intent);
                    }
                });

                //背景
                PicassoUtil.loadImageNoHandle(liveBackgroundImage, liveStruct.getLive_background(), R.drawable.default_icon_big, R.drawable.default_icon_big);
                //平台
                PicassoUtil.loadImageReturnBitmap(this, liveStruct.getLive_logo(), livePlatformIcon);
                //直播标识
                int status = liveStruct.getStatus();
                // Milliseconds until the start: starttime is multiplied by 1000 and the current
                // clock is subtracted, e.g. a start 600 seconds ahead gives about 600000.
                long time = (liveStruct.getStarttime() * 1000L) - System.currentTimeMillis();

                // Status 2 shows the countdown at zero, and status 1 with a start still ahead
                // counts down from time. A start already past, or any other status, hides the
                // whole banner.
                if (status == 2) {
                    //开始直播了
                    liveCountDownLayout.setTimes(0);
                } else if (status == 1 && time > 0) {
                    //直播预约中
                    liveCountDownLayout.setTimes(time);
                } else {
                    liveLayout.setVisibility(View.GONE);
                }
            } else {
                liveLayout.setVisibility(View.GONE);
            }


            //点赞列表
            if (dynamicItemBean.getBravoImg() != null && dynamicItemBean.getBravoImg().size() != 0) {
                // Liker avatars are shown with the total like count as text; a null or empty
                // avatar list hides the row even when the count is non-zero.
                zanHeadPortraitLayout.setHeadPortraits(dynamicItemBean.getBravoImg(), dynamicItemBean.getBravoNum() + "");
                zanHeadPortraitLayout.setVisibility(View.VISIBLE);
            } else {
                zanHeadPortraitLayout.setVisibility(View.GONE);
            }
            //评论数量
            if (dynamicItemBean.getCommentNum() == 0) {
                // Zero gets its own label without a space; any other count, including a negative
                // one, uses the all-comments label.
                totalCommentText.setText("评论0");
            } else {
                totalCommentText.setText("全部评论 " + dynamicItemBean.getCommentNum());
            }

            // A bravoTag of 0 draws the unliked icon and 赞; any other value draws the liked state,
            // and onClick uses that label text to decide whether a tap may like.
            if (dynamicItemBean.getBravoTag() == 0) {
                zanIcon.setBackgroundResource(R.drawable.zan_gray);
                zanText.setText("赞");
            } else {
                zanIcon.setBackgroundResource(R.drawable.zan_select);
                zanText.setText("已赞");
            }

            // Hot comments go first, then normal ones, into a new list that replaces the adapter's
            // contents with the refresh flag set to true.
            List<DynamicItemBean.HomeCommentBean> comments = new ArrayList<>();
            if (dynamicItemBean.getHotComment() != null) {
                comments.addAll(dynamicItemBean.getHotComment());
            }
            if (dynamicItemBean.getNormalComment() != null) {
                comments.addAll(dynamicItemBean.getNormalComment());
            }
            commentAdapter.replaceComments(comments, true);
            commentAdapter.notifyDataSetChanged();

            // Between 1 and 29 comments, e.g. 12, end paging with an empty footer. Exactly 30 or
            // more leave load-more open, and zero shows the no-comments footer.
            if (comments.size() < 30 && comments.size() > 0) {
                commentListView.finishLoading("");
            }
            if (comments.size() <= 0) {
                commentListView.finishLoading("暂无评论");
            }
        }
    }

    /**
     * 查询评论，并更新评论总数
     */
    private void loadComments(String freshType, String lastId, final boolean isRefresh) {
        // Does nothing until a detail load has succeeded. The request uses the intent's blogId,
        // the fixed type "0", and the given freshtype and lastid.
        if (dynamicItem != null) {
            Map<String, String> params = new HashMap<>();
            params.put("type", "0");
            params.put("otherid", blogId);
            params.put("freshtype", freshType);
            params.put("uid", UserUtil.getUserUid(this));
            params.put("lastid", lastId);
            DynamicApi.getAllComments(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseSubscriber<CommentListBean>() {
                        @Override
                        public void onSuccess(CommentListBean commentListBean) {
                            commentListView.showLoading();
                            // Hot comments, if any, come before the list entries in each batch
                            // handed to the adapter.
                            List<DynamicItemBean.HomeCommentBean> comments = new ArrayList();
                            if (commentListBean != null) {
                                if (commentListBean.getHotComment() != null) {
                                    comments.addAll(commentListBean.getHotComment());
                                }
                                if (commentListBean.getList() != null) {
                                    comments.addAll(commentListBean.getList());
                                }
                                //评论数量
                                if (!"0".equals(commentListBean.getCommentNum()) && !TextUtils.isEmpty(commentListBean.getCommentNum())) {
                                    totalCommentText.setVisibility(View.VISIBLE);
                                } else {
                                    totalCommentText.setVisibility(View.GONE);
                                }
                                // The count label is hidden when the count string is empty or "0",
                                // but its text is set in either case.
                                totalCommentText.setText("全部评论 " + commentListBean.getCommentNum());
                                commentAdapter.replaceComments(comments, isRefresh);
                                commentAdapter.notifyDataSetChanged();
                            }
                            // Any batch under 30 ends paging, including an empty batch or a null
                            // response, e.g. 0 or 12. A full batch of 30 keeps load-more
                            // available.
                            if (comments != null) {
                                if (comments.size() < 30) {
                                    commentListView.finishLoading("");
                                }
                            } else {
                                commentListView.finishLoading("");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed page still ends the footer's loading state with an empty
                            // message, before the base error handling runs.
                            commentListView.showLoading();
                            commentListView.finishLoading("");
                            super.onError(e);
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_comment:
                if (dynamicItem == null) {
                    break;
                }
                // Commenting requires login, and the blog id sent comes from the loaded item
                // rather than from the intent.
                if (UserUtil.isLogin(this)) {
                    Intent intent = new Intent(this, SendCommentActivity.class);
                    intent.putExtra(SendCommentActivity.TYPE_KEY, type);
                    intent.putExtra(SendCommentActivity.BLOG_ID_KEY, dynamicItem.getBlogId() + "");
                    startActivity(intent);
                } else {
                    StartLoginUtil.startLogin(this);
                }
                break;
            case R.id.layout_share:
                // Sharing needs a share struct with a URL. The title, content and image go to
                // SmallFuctionUtil.share as they are, and all three result callbacks are empty.
                if (dynamicItem != null && dynamicItem.getShare_struct() != null && dynamicItem.getShare_struct().getShare_url() != null) {
                    SmallFuctionUtil.share(this,
                            dynamicItem.getShare_struct().getShare_title(),
                            dynamicItem.getShare_struct().getShare_content(),
                            dynamicItem.getShare_struct().getShare_url(),
                            dynamicItem.getShare_struct().getShare_img(), new UmengUtil.OnShareCallBack() {

                                @Override
                                public void onComplete(final SHARE_MEDIA shareMedia) {
                                }

                                @Override
                                public void onError(final SHARE_MEDIA shareMedia, final Throwable throwable) {
                                }

                                @Override
                                public void onCancel(final SHARE_MEDIA shareMedia) {
                                }
                            });
                }
                break;
            case R.id.layout_zan:
                if (dynamicItem == null) {
                    break;
                }
                if (UserUtil.isLogin(this)) {
                    // Only the unliked label lets a tap through, so a second tap after liking does
                    // nothing and there is no unlike path here. The icon, animation and label
                    // change before the request is sent.
                    if (zanText != null && "赞".equals(zanText.getText())) {
                        zanIcon.setBackgroundResource(R.drawable.zan_select);
                        Animation animation = AnimationUtils.loadAnimation(this, R.anim.zan_click);//点赞动画
                        zanIcon.startAnimation(animation);//动画开始
                        zanText.setText("已赞");
                        // When there are existing likers, the user's avatar is inserted at the
                        // front of the item's own avatar list and the shown count is raised by
                        // one, e.g. 5 becomes 6. The stored bravoNum itself is unchanged.
                        if (dynamicItem.getBravoImg() != null && dynamicItem.getBravoImg().size() != 0) {
                            List<String> avatars = dynamicItem.getBravoImg();
                            avatars.add(0, UserUtil.getUserAvatar(this));
                            zanHeadPortraitLayout.setVisibility(View.VISIBLE);
                            zanHeadPortraitLayout.setHeadPortraits(avatars, (dynamicItem.getBravoNum() + 1) + "");

                        } else {
                            //还没有人点赞
                            zanHeadPortraitLayout.setVisibility(View.VISIBLE);
                            // When there are no likers yet, an empty user avatar hides the row.
                            // Otherwise a new list starting with the user's avatar is shown with
                            // bravoNum + 1.
                            List<String> zans = new ArrayList<>();
                            if (TextUtils.isEmpty(UserUtil.getUserAvatar(this))) {
                                zanHeadPortraitLayout.setVisibility(View.GONE);
                            } else {
                                //点赞用户头像列表
                                zanHeadPortraitLayout.setVisibility(View.VISIBLE);
                                if (dynamicItem.getBravoImg() != null) {
                                    zans.addAll(dynamicItem.getBravoImg());
                                }
                                zans.add(0, UserUtil.getUserAvatar(this));
                                zanHeadPortraitLayout.setHeadPortraits(zans, (dynamicItem.getBravoNum() + 1) + "");
                            }
                        }
                        // The request and a LikeEvent carrying the type and the intent's blogId go
                        // out without waiting for a server reply.
                        sendZanRequest();
                        LikeEvent likeEvent = new LikeEvent(type, blogId);
                        EventBus.getDefault().post(likeEvent);
                    }
                } else {
                    StartLoginUtil.startLogin(this);
                }
                break;
            case R.id.tv_error:
                // A retry shows a wait dialog instead of the full-page loader.
                loadDynamic(true);
                break;
            default:
                break;
        }
    }

    /**
     * 发送点赞请求
     */
    private void sendZanRequest() {
        // dynamicItem must be non-null here; the only caller is the like branch of onClick, which
        // checks it first. The response is not used.
        DynamicApi.praiseBlog(UserUtil.getUserUid(this), String.valueOf(dynamicItem.getBlogId()), "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<String>() {
                    @Override
                    public void onSuccess(String s) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 发送评论点赞请求
     */
    private void sendCommentZanRequest(int commentId) {
        // Sends the like for one comment; the adapter callback has already updated the row, and
        // onSuccess does nothing more.
        DynamicApi.praiseComment(UserUtil.getUserUid(this), String.valueOf(commentId), "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<String>(this) {
                    @Override
                    public void onSuccess(String s) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dynamic_detail_three_point, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The report item returns true without calling the base; every other item falls through to
        // the base handler.
        boolean isOnTouch = true;
        switch (item.getItemId()) {
            case R.id.dynamic_detail_icon:
                // Reporting is offered only for someone else's post. After a successful block-list
                // change, the local blackTag flips from 0 to 1, or from any other value to 0, so
                // the next tap passes the new state.
                if (dynamicItem != null && !dynamicItem.getUid().equals(UserUtil.getUserUid(this))) {
                    final int blackTag = dynamicItem.getBlackTag();
                    // the user to block is the post's author
                    SmallFuctionUtil.juBao(this, dynamicItem.getUid(), blackTag, new OnBlackListCallback() {
                        @Override
                        public void onBlackListSuccess() {
                            if (blackTag == 0) {
                                dynamicItem.setBlackTag(1);
                            } else {
                                dynamicItem.setBlackTag(0);
                            }
                        }
                    });
                }
                break;
            default:
                isOnTouch = super.onOptionsItemSelected(item);
                break;
        }
        return isOnTouch;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentEvent event) {

        // Only events whose type matches the type this screen was opened with reload comments, as
        // a refresh with freshtype "0" and lastid "0".
        if (initialType.equals(event.getType())) {
            loadComments("0", "0", true);
        }
    }

    @Override
    public void onLoadMore() {
        // Skipped until the item is loaded and the adapter holds at least one comment, since an
        // empty list has no last id to send.
        if (dynamicItem != null && commentAdapter.getComments() != null && !commentAdapter.getComments().isEmpty()) {
            // Pages after the first ask with freshtype "1" and the id of the last comment
            // currently shown, so each page continues from the one loaded before it.
            loadComments("1", commentAdapter.getComments().get(commentAdapter.getComments().size() - 1).getCommentid() + "", false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after the base teardown, matching the registration in initData.
        EventBus.getDefault().unregister(this);
    }

}
