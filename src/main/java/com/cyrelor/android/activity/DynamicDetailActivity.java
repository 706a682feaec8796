/*
 * Shows one post with its author header, an image gallery or on-demand video, the avatars of users
 * who tapped the zan button, and a paged comment list, all keyed by the "blogId" and "type"
 * extras. initData reads those extras before handing over to the base class, and loadData starts
 * loadDetail. loadDetail fetches the post, binds it through bindBlog, and posts ContactInfo and
 * CommentListHolder events for other subscribers. More comments load on scroll, using
 * lastCommentId as the cursor, and the whole list reloads when a CommentEvent with a matching type
 * arrives. Video resizing waits for a player event and runs through RefreshHandler; the EventBus
 * registration made in initData is undone in onDestroy.
 */
package com.cyrelor.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lecloud.sdk.player.IPlayer;
import com.lecloud.sdk.videoview.IMediaDataVideoView;
import com.lecloud.sdk.videoview.VideoViewListener;
import com.lecloud.sdk.videoview.vod.VodVideoView;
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
import com.cyrelor.android.widget.ImagesLayout;
import com.cyrelor.android.widget.LabelLinearLayout;
import com.cyrelor.android.widget.LoadMoreListView;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiConstants;
import unnamed.CommentAdapter;
import unnamed.DynamicApi;
import unnamed.BaseActivity2;
import unnamed.LikeEvent;
import unnamed.ContactInfo;
import unnamed.CommentEvent;
import unnamed.CommentListHolder;
import unnamed.OnBlackListCallback;
import unnamed.ItemClickListener;
import unnamed.ResponseSubscriber;
import com.umeng.socialize.bean.SHARE_MEDIA;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DynamicDetailActivity extends BaseActivity2 implements LoadMoreListView.OnLoadMoreListener {

    /**
     * Post id from the intent extras. It is sent as-is to getBlogDesc and as "otherid" to
     * getAllComments, and it stays empty when the activity starts without extras.
     */
    private String blogId = "";
    /**
     * Value of the "type" extra. It is passed on to SendCommentActivity, LikeEvent, ContactInfo
     * and CommentListHolder.
     */
    private String type;
    /**
     * Copy of type taken in initData. onEventMainThread compares incoming CommentEvent types
     * against it to decide whether to reload the comments.
     */
    private String originalType;
    private CommentAdapter commentAdapter;
    private View loadingContent,errorLayout;
    private TextView errorText;
    private LoadMoreListView listView;
    private View headerView;
    private View commentLayout;
    private View shareLayout;
    private View zanLayout;
    private TextView commentCountText;
    private ImageView zanIcon;
    private TextView zanText;
    /**
     * Stays null until loadDetail succeeds with a non-null bean. onClick, onLoadMore, loadComments
     * and the menu handler all check it first, so they do nothing before that.
     */
    private DynamicItemBean blogBean;
    private NetDialogUtil waitDialog;

    private View startView;

    private IPlayer player;
    private IMediaDataVideoView videoView;
    private FrameLayout videoContainer;
    private ImageView videoLoadingImage;
    private View videoLoadingLayout;

    /**
     * Comment total from the most recent bindBlog.
     */
    private int commentCount;
    /**
     * Paging cursor: the id of the last normal comment loaded. It is an Integer so that null can
     * mean there is no cursor, and while it is null onLoadMore sends nothing.
     */
    private Integer lastCommentId;
    private View imageOrVideoLayout;
    private HeadPortraitLayout zanPortraitLayout;
    private View unusedView;

    private LabelLinearLayout tagLayout;
    private LinearLayout gameLabelLayout;

    private ImagesLayout imagesLayout;

    private ImageView portraitImage, levelImage;
    private TextView nameText;
    private View dividerLine;
    private TextView timeText;
    private TextView contentText;
    /**
     * Last dimensions read from the player in adjustVideoSize; they are the source of the scaled
     * video height.
     */
    private int videoWidth;
    private int videoHeight;
    private RefreshHandler handler;
    /**
     * The what value of the message sent when the player reports event 210. RefreshHandler does
     * not check it.
     */
    private final int MESSAGE_VIDEO_START = 1234;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The window gets a translucent pixel format, and the screen is kept on for as long as
        // this window is shown.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Bundle.getString with a default returns "" when the key is absent. So blogId, type and
        // originalType are never null, and originalType.equals in onEventMainThread cannot throw.
        if(getIntent()!=null && getIntent().getExtras()!=null){
            this.blogId = getIntent().getExtras().getString("blogId","");
            this.type = getIntent().getExtras().getString("type","");
            originalType = type;
        }else{
            this.blogId = "";
            this.type = "";
            originalType = "";
        }
        // loads the post once its id is read
        super.initData(savedInstanceState);

        // Subscribes onEventMainThread to CommentEvent; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_detail_layout;
    }

    @Override
    public void initView() {
        setTitle(getResources().getString(R.string.dynamic_detail_title));
        // Created here; onVideoStateChanged posts to it so that video resizing happens later, from
        // the message queue.
        handler = new RefreshHandler();

        loadingContent = findViewById(R.id.first_loading_content);
        errorLayout = findViewById(R.id.layout_error);
        errorText = (TextView) findViewById(R.id.tv_error);
        // A tap on the error screen retries with the wait dialog shown. The deleted-post path in
        // onApiError makes this layout unclickable, so no retry is possible there.
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadDetail(true);
            }
        });

        commentLayout = findViewById(R.id.layout_comment);
        // The three action bars share the activity's onClick. It returns early while blogBean is
        // null, and loadDetail also toggles their clickability.
        commentLayout.setOnClickListener(this);

        shareLayout = findViewById(R.id.layout_share);
        shareLayout.setOnClickListener(this);

        zanLayout = findViewById(R.id.layout_zan);
        zanLayout.setOnClickListener(this);
        zanIcon = (ImageView) findViewById(R.id.tv_zan);
        zanText = (TextView) findViewById(R.id.text_zan);

        headerView = View.inflate(this, R.layout.header_dynamic_detail, null);
        initHeaderViews(headerView);

        listView = (LoadMoreListView) findViewById(R.id.lv);
        listView.setLoadMoreListener(this);
        listView.setFooterBgColor(R.color.white_ffffff);
        // Tap on a comment's zan control. If hasclicked is 1, only a toast is shown. If it is 0,
        // the change is applied locally first: tips goes from, say, 4 to 5, the row is marked
        // clicked, the list is redrawn, the row animates, and then likeComment sends the request.
        // Any other hasclicked value does nothing.
        commentAdapter = new CommentAdapter(this, new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // position indexes getComments() directly, and both the list and the entry are
                // null-checked before use.
                if(commentAdapter.getComments()!=null && commentAdapter.getComments().get(position)!=null){
                    if(commentAdapter.getComments().get(position).getHasclicked() == 1){
                        Toast.makeText(DynamicDetailActivity.this,"您已赞过",Toast.LENGTH_SHORT).show();
                    }else if(commentAdapter.getComments().get(position).getHasclicked() == 0){
                        int tips = commentAdapter.getComments().get(position).getTips();
                        commentAdapter.getComments().get(position).setTips(tips + 1);
                        commentAdapter.getComments().get(position).setHasclicked(1);
                        commentAdapter.notifyDataSetChanged();

                        v.startAnimation(AnimationUtils.loadAnimation(DynamicDetailActivity.this, R.anim.zan_click));
                        int commentId = commentAdapter.getComments().get(position).getCommentid();
                        likeComment(commentId);
                    }
                }
            }
        });
        // The header goes in before the adapter is set, so the post header sits above all comment
        // rows.
        listView.addHeaderView(headerView);
        listView.setAdapter(commentAdapter);
    }

    /**
     * Sends praiseComment for one comment with the flag "1". The request runs on the io scheduler
     * and the result is delivered on the main thread. Success is ignored and errors fall through
     * to ResponseSubscriber's own handling.
     */
    private void likeComment(int commentId) {
        DynamicApi.praiseComment(UserUtil.getUserUid(DynamicDetailActivity.this), String.valueOf(commentId), "1")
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
    protected boolean hasBackButton() {
        return true;
    }

    /**
     * Every lookup here uses the inflated header view, not the activity layout. The start button
     * hides the play and thumbnail overlays and starts playback.
     */
    private void initHeaderViews(View view) {
        dividerLine = view.findViewById(R.id.line);
        imageOrVideoLayout = view.findViewById(R.id.layout_img_or_video);

        videoContainer = (FrameLayout) view.findViewById(R.id.videoContainer);
        videoLoadingLayout = view.findViewById(R.id.layout_video_loading);
        videoLoadingImage = (ImageView) view.findViewById(R.id.iv_video_loading);

        portraitImage = (ImageView) view.findViewById(R.id.iv_head_portraint);
        levelImage = (ImageView) view.findViewById(R.id.iv_lable);

        imagesLayout = (ImagesLayout) view.findViewById(R.id.iv_dynamic_detail_img);

        nameText = (TextView) view.findViewById(R.id.tv_name);
        timeText = (TextView) view.findViewById(R.id.tv_time);

        commentCountText = (TextView) view.findViewById(R.id.tv_total_comment);

        contentText = (TextView) view.findViewById(R.id.tv_detail_description);

        gameLabelLayout = (LinearLayout) view.findViewById(R.id.layout_game_lable);

        tagLayout = (LabelLinearLayout) view.findViewById(R.id.fly);

        zanPortraitLayout = (HeadPortraitLayout) view.findViewById(R.id.layout_zan_portraint);
        // Built for every post, so the null checks in onResume, onPause and onDestroy pass once
        // initView has run. The view is only added to the container in setupVideoPlayer.
        videoView = new VodVideoView(DynamicDetailActivity.this);
        startView = view.findViewById(R.id.iv_start);
        startView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView != null) {
                    startView.setVisibility(View.GONE);
                    videoLoadingLayout.setVisibility(View.GONE);
                    videoView.onStart();
                }
            }
        });
    }

    /**
     * Width is the full display width and height keeps the source aspect ratio. For example, a
     * 1080-wide display with a 1280x720 source gives 1080*720/1280 = 607 after integer division. A
     * source_w of 0 throws ArithmeticException.
     */
    private RelativeLayout.LayoutParams buildVideoLayoutParams(Context context, int source_w, int source_h){
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        int w = wm.getDefaultDisplay().getWidth();
        int h = w * source_h / source_w;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.width = w;
        layoutParams.height = h;
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        return layoutParams;
    }

    /**
     * Created when the activity is constructed and attached to the player in setupVideoPlayer; it
     * forwards every state event unchanged.
     */
    VideoViewListener videoViewListener = new VideoViewListener() {
        @Override
        public void onStateResult(int event, Bundle bundle) {
            onVideoStateChanged(event, bundle);

        }
    };

    // reacts to the state codes reported by the video view
    private void onVideoStateChanged(int event, Bundle bundle) {
        // Codes are handled by value only. 202 shows the start button. 208 hides it and the
        // thumbnail overlay and starts playback. 210 queues a message so adjustVideoSize runs
        // later from the handler. Any other code is ignored.
        switch (event) {
            case 202:
                startView.setVisibility(View.VISIBLE);
                break;
            case 208:
                startView.setVisibility(View.GONE);
                if (videoView != null) {
                    videoLoadingLayout.setVisibility(View.GONE);
                    videoView.onStart();
                }
                break;
            case 210:
                Message message = handler.obtainMessage();
                message.what = MESSAGE_VIDEO_START;
                handler.sendMessage(message);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player follows the activity lifecycle; onPause below and onDestroy do the same.
        if (videoView != null) {
            videoView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.onPause();
        }

    }

    @Override
    public void loadData() {
        // The first load runs without the wait dialog; the layout's own loading content stays
        // visible until a response arrives.
        loadDetail(false);
    }

    /**
     * showDialog is true only for a retry from the error screen. A new dialog is created on each
     * such call, and onSuccess, onApiError, onNetError, onParseError and onOtherError hide it when
     * the flag is set.
     */
    private void loadDetail(final boolean showDialog) {
        if(showDialog){
            waitDialog = new NetDialogUtil(this);
            waitDialog.showWaitDialog();
        }
        DynamicApi.getBlogDesc(UserUtil.getUserUid(this),blogId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<DynamicItemBean>(this) {
            @Override
            public void onSuccess(DynamicItemBean bean) {
                if(showDialog){
                    waitDialog.hideWaitDialog();
                }

                listView.showLoading();
                loadingContent.setVisibility(View.GONE);
                if(bean!=null){
                    // ContactInfo is used as a carrier here: phone holds the zan count as text,
                    // photos holds the zan avatars, and name holds type. The CommentListHolder
                    // carries the hot comments with type as its title. Both are posted to
                    // subscribers before the header is bound.
                    ContactInfo contactInfo = new ContactInfo();
                    contactInfo.setPhone(""+bean.getBravoNum());
                    contactInfo.setPhotos(bean.getBravoImg());
                    contactInfo.setName(type);
                    EventBus.getDefault().post(contactInfo);
                    CommentListHolder holder = new CommentListHolder();
                    holder.setComments(bean.getHotComment());
                    holder.setTitle(type);
                    EventBus.getDefault().post(holder);

                    // The post is bound before the list is made visible, so the first frame
                    // already shows its content.
                    bindBlog(bean);

                    errorLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    loadingContent.setVisibility(View.GONE);
                    errorLayout.setClickable(true);
                    commentLayout.setClickable(true);
                    shareLayout.setClickable(true);
                    zanLayout.setClickable(true);
                } else {
                    // A successful response with no body leaves the list as it was but disables
                    // the comment, share and zan bars.
                    commentLayout.setClickable(false);
                    shareLayout.setClickable(false);
                    zanLayout.setClickable(false);
                }

            }

            @Override
            public void onError(Throwable throwable) {
                // The action bars are disabled before the base error handling runs.
                commentLayout.setClickable(false);
                shareLayout.setClickable(false);
                zanLayout.setClickable(false);

                super.onError(throwable);
            }

            @Override
            public void onApiError(int respCode, String msg, Object data) {
                // the dynamic has been deleted
                if (respCode == 12306){
                    // Deleted-post path: the error screen shows its own text and is made
                    // unclickable, so tapping it cannot retry a post that is gone.
                    if(showDialog){
                        waitDialog.hideWaitDialog();
                    }
                    listView.showLoading();
                    errorLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    loadingContent.setVisibility(View.GONE);
                    listView.finishLoading("网络连接错误");
                    errorText.setText("动态已删除");
                    errorLayout.setClickable(false);
                } else {
                    // Any other API code reuses the generic network-error screen, which can be
                    // tapped to retry.
                    onNetError(null);
                }
            }

            @Override
            public void onNetError(Throwable t) {
                // Shared failure screen: the list is hidden, the error layout is shown, and it is
                // left clickable so loadDetail(true) can retry. onParseError and onOtherError
                // build the same screen.
                if(showDialog){
                    waitDialog.hideWaitDialog();
                }
                listView.showLoading();
                errorLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                loadingContent.setVisibility(View.GONE);
                listView.finishLoading("网络连接错误");
                errorLayout.setClickable(true);
            }

            @Override
            public void onParseError(Throwable t) {
                if(showDialog){
                    waitDialog.hideWaitDialog();
                }
                listView.showLoading();
                errorLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                loadingContent.setVisibility(View.GONE);
                listView.finishLoading("网络连接错误");
                errorLayout.setClickable(true);
            }

            @Override
            public void onOtherError(Throwable t) {
                // Unlike the other error callbacks, this one runs the base handling first and then
                // shows the error screen.
                super.onOtherError(t);
                if(showDialog){
                    waitDialog.hideWaitDialog();
                }
                listView.showLoading();
                errorLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                loadingContent.setVisibility(View.GONE);
                listView.finishLoading("网络连接错误");
                errorLayout.setClickable(true);
            }
        });
    }

    /**
     * Stores the post and resets the cursor from its normal comments only; hot comments are never
     * the cursor. For example, normal ids [51, 48, 45] give lastCommentId 45. blogType 0 hides the
     * whole media block, 1 shows images, and 2 shows the video with the first entry's thumbnail.
     * Other values leave the media views unchanged.
     */
    private void bindBlog(DynamicItemBean bean) {
        this.blogBean = bean;
        lastCommentId = null;
        List<DynamicItemBean.HomeCommentBean> normalComments = bean.getNormalComment();
        if (normalComments != null && !normalComments.isEmpty()) {
            lastCommentId = normalComments.get(normalComments.size() - 1).getCommentid();
        }
        switch (blogBean.getBlogType()) {
            case 0:
                imageOrVideoLayout.setVisibility(View.GONE);
                break;
            case 1:
                imagesLayout.setVisibility(View.VISIBLE);
                videoContainer.setVisibility(View.GONE);
                videoLoadingLayout.setVisibility(View.GONE);
                setupImageBlog();
                break;
            case 2:
                if (blogBean.getBlogVideo() != null && blogBean.getBlogVideo().size() > 0) {
                    PicassoUtil.loadImageNoHandle(videoLoadingImage, blogBean.getBlogVideo().get(0).getVideo_thumb(), 0, 0);
                }
                imagesLayout.setVisibility(View.GONE);
                videoContainer.setVisibility(View.VISIBLE);
                videoLoadingLayout.setVisibility(View.VISIBLE);

                setupVideoPlayer();
                break;
        }

        // Everything below depends on userinfo. When it is null, the name, time, tags, counts and
        // comment list keep their earlier state.
        DynamicItemBean.UserinfoBean userinfo = bean.getUserinfo();

        if(userinfo!=null){
            PicassoUtil.loadImageNoHandle(portraitImage,
                    userinfo.getAvatar(),
                    R.drawable.login_pic_avatar_default,
                    R.drawable.login_pic_avatar_default,true);
            nameText.setText(userinfo.getNickname() == null ? "" : userinfo.getNickname());
            String gameLogos = userinfo.getGameLogos();
            // gameLogos is a comma-separated list, and each piece becomes one user mark.
            String[] split = gameLogos.split(",");
            LayoutUtil.addUserMark(this, gameLabelLayout, Arrays.asList(split));
            // create_time is in seconds. Multiplying by 1000L makes the arithmetic long, so a
            // value like 1,500,000,000 becomes milliseconds without overflowing int.
            timeText.setText(TimeUtil.formatDisplayTime(bean.getCreate_time() * 1000L));

            // "".split(",") yields one empty string, so the blank check on the first entry keeps
            // an empty tag string from touching tagLayout.
            String[] tagNames = userinfo.getTagNames().split(",");
            if (tagNames.length >= 1 && !TextUtils.isEmpty(tagNames[0].trim())) {
                tagLayout.setData(Arrays.asList(tagNames));
            }

            TextUtil.textParse(this, contentText, bean);

            // Level 0 hides the badge and levels 1 and 2 pick a drawable. Any other level leaves
            // the badge as it was.
            switch (userinfo.getLevel()) {
                case 0:
                    levelImage.setVisibility(View.GONE);
                    break;
                case 1:
                    levelImage.setVisibility(View.VISIBLE);
                    levelImage.setBackgroundResource(R.drawable.vip_icon_yellow3);
                    break;
                case 2:
                    levelImage.setVisibility(View.VISIBLE);
                    levelImage.setBackgroundResource(R.drawable.vip_icon_blue);
                    break;
            }

            // The zan avatar row and its divider line show only when the post has at least one
            // avatar.
            if (bean.getBravoImg() == null || bean.getBravoImg().size() == 0) {
                zanPortraitLayout.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
            } else {
                zanPortraitLayout.setHeadPortraits(bean.getBravoImg(),bean.getBravoNum()+"");
                zanPortraitLayout.setVisibility(View.VISIBLE);
                dividerLine.setVisibility(View.VISIBLE);
            }

            // The count label is hidden at zero, but its text is still set, so it is correct if a
            // later page makes it visible.
            if(bean.getCommentNum() ==0){
                commentCountText.setVisibility(View.GONE);
            }else{
                commentCountText.setVisibility(View.VISIBLE);
            }
            commentCountText.setText("全部评论 "+bean.getCommentNum());
            commentCount = bean.getCommentNum();

            // BravoTag 0 shows the unselected icon and the "赞" label. onClick later reads that
            // label as the sign that a zan is still allowed.
            if(bean.getBravoTag()==0){
                zanIcon.setBackgroundResource(R.drawable.zan_gray);
                zanText.setText("赞");
            }else {
                zanIcon.setBackgroundResource(R.drawable.zan_select);
                zanText.setText("已赞");
            }

            // Hot comments come first, then normal ones, and the combined list replaces the
            // adapter's contents.
            List<DynamicItemBean.HomeCommentBean> homeCommentBeanList = new ArrayList<>();
            if(bean.getHotComment()!=null){
                homeCommentBeanList.addAll(bean.getHotComment());
            }
            if(bean.getNormalComment()!=null){
                homeCommentBeanList.addAll(bean.getNormalComment());
            }

            commentAdapter.replaceComments(homeCommentBeanList,true);
            commentAdapter.notifyDataSetChanged();

            // Under 30 rows ends paging. For example, 12 hot plus normal comments call
            // finishLoading(""), and zero rows show the no-comments text instead. With 30 or more
            // rows, load-more stays available.
            if(homeCommentBeanList.size()<30 && homeCommentBeanList.size()>0){
                listView.finishLoading("");
            }

            if (homeCommentBeanList.size()<=0)
                listView.finishLoading("暂无评论");
        }
    }

    /**
     * Attaches the listener and puts the player view into the container. The first video's URL
     * supplies its "uu" and "vu" query parameters as the "uuid" and "vuid" entries, with "" for a
     * missing one: "...?uu=a&vu=b" gives uuid "a" and vuid "b". Without a URL, no data source is
     * set.
     */
    private void setupVideoPlayer() {
        videoView.setVideoViewListener(videoViewListener);
        videoContainer.addView((View) videoView);

        if (blogBean.getBlogVideo() != null &&
                blogBean.getBlogVideo().size() > 0 &&
                !TextUtils.isEmpty(blogBean.getBlogVideo().get(0).getVideo_url())) {
            String videoUrl = blogBean.getBlogVideo().get(0).getVideo_url().toString();
            Bundle videoInfo = new Bundle();
            String uuid = Uri.parse(videoUrl).getQueryParameter("uu")==null?"":Uri.parse(videoUrl).getQueryParameter("uu");
            String vuid = Uri.parse(videoUrl).getQueryParameter("vu")==null?"":Uri.parse(videoUrl).getQueryParameter("vu");
            videoInfo.putString("uuid", uuid);
            videoInfo.putString("vuid",vuid);
            videoView.setDataSource(videoInfo);
        }

    }

    private void setupImageBlog() {
        // The ImagesLayout reads the image list from the whole bean itself.
        imagesLayout.setData(blogBean);
    }

    @Override
    public void onLoadMore() {
        // When the post has no normal comments the cursor is null, so reaching the end of the list
        // sends nothing.
        if(blogBean!=null && lastCommentId!=null){
            // The paging cursor is the id of the last normal comment loaded so far. Hot
            // comments never act as the cursor. freshtype "1" with replace false appends the next
            // page.
            loadComments("1",""+lastCommentId,false);
        }
    }

    /**
     * There are two callers. onLoadMore passes freshtype "1", the cursor and append.
     * onEventMainThread passes "0", "0" and replace. The request fixes type to "0" and identifies
     * the post by blogId and the user by uid.
     */
    private void loadComments(String freshtype, String lastid,final boolean replace) {
        if (blogBean != null) {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("type", "0");
            paramMap.put("otherid", blogId);
            paramMap.put("freshtype", freshtype);
            paramMap.put("uid", UserUtil.getUserUid(this));
            paramMap.put("lastid", lastid);
            DynamicApi.getAllComments(paramMap).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseSubscriber<CommentListBean>() {
                @Override
                public void onSuccess(CommentListBean bean) {
                    listView.showLoading();
                    List<DynamicItemBean.HomeCommentBean> homeCommentBeanList = new ArrayList<>();
                    if (bean != null) {
                        if(bean.getHotComment()!=null){
                            // Hot comments returned with a page are placed before that page's
                            // rows, and both go through replaceComments with the same replace
                            // flag.
                            homeCommentBeanList.addAll(bean.getHotComment());
                        }
                        if(bean.getList()!=null){
                            homeCommentBeanList.addAll(bean.getList());
                        }
                        // A non-empty page moves the cursor to its last list entry. An empty page
                        // clears the cursor only when replacing, so an empty appended page keeps
                        // the old cursor.
                        if (bean.getList() != null && !bean.getList().isEmpty()) {
                            lastCommentId = bean.getList().get(bean.getList().size() - 1).getCommentid();
                        } else if (replace) {
                            lastCommentId = null;
                        }

                        // The server sends the total as a string; "0" or an empty value hides the
                        // label.
                        if("0".equals(bean.getCommentNum()) || TextUtils.isEmpty(bean.getCommentNum())){
                            commentCountText.setVisibility(View.GONE);
                        }else{
                            commentCountText.setVisibility(View.VISIBLE);
                        }

                        commentCountText.setText("全部评论 "+bean.getCommentNum());
                        commentAdapter.replaceComments(homeCommentBeanList,replace);
                        commentAdapter.notifyDataSetChanged();

                    }

                    if(homeCommentBeanList!=null){
                        // A page of fewer than 30 rows, hot comments included, ends paging; for
                        // example, 10 appended rows call finishLoading("").
                        if(homeCommentBeanList.size()<30){
                            listView.finishLoading("");
                        }
                    }else{
                        listView.finishLoading("");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // On failure the footer goes through the same showLoading and
                    // finishLoading("") pair as a short page, before the base error handling runs.
                    listView.showLoading();
                    listView.finishLoading("");
                    super.onError(e);
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu resource supplies the item handled in onOptionsItemSelected.
        this.getMenuInflater().inflate(R.menu.dynamic_detail_three_point, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.dynamic_detail_icon:
                // the user to block is the post's author
                if (blogBean == null) break;
                // The post author's uid is passed with 1, and the callback does nothing, so the
                // screen is unchanged afterwards.
                SmallFuctionUtil.juBao(this,blogBean.getUid(),1, new OnBlackListCallback() {
                    @Override
                    public void onBlackListSuccess() {

                    }
                });
                break;
            default:
                // Every other item, including the back button, goes to the base class.
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        // All three action bars ignore taps until a post has been bound.
        if (blogBean == null) return;
        switch (view.getId()) {
            case R.id.layout_comment:
                // Writing a comment requires a login. The new comment screen gets type and the
                // bound post's id, and a CommentEvent whose type equals originalType later reloads
                // this list.
                if(UserUtil.isLogin(this)){
                    Intent intent = new Intent(this, SendCommentActivity.class);
                    intent.putExtra(SendCommentActivity.TYPE_KEY,type);
                    intent.putExtra(SendCommentActivity.BLOG_ID_KEY,""+blogBean.getBlogId());
                    startActivity(intent);
                }else{
                    StartLoginUtil.startLogin(this);
                }
                break;
            case R.id.layout_share:
                    // Sharing needs both a share struct and its URL. The result callbacks are
                    // empty, so the outcome does not change this screen.
                    if(blogBean.getShare_struct()!=null && blogBean.getShare_struct().getShare_url()!=null){
                        SmallFuctionUtil.share(this, blogBean.getShare_struct().getShare_title(), blogBean.getShare_struct().getShare_content(), blogBean.getShare_struct().getShare_url(), blogBean.getShare_struct().getShare_img(), new UmengUtil.OnShareCallBack() {
                            @Override
                            public void onComplete(SHARE_MEDIA shareMedia) {

                            }

                            @Override
                            public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {

                            }

                            @Override
                            public void onCancel(SHARE_MEDIA shareMedia) {

                            }
                        });
                    }

                break;
            case R.id.layout_zan:
                if (UserUtil.isLogin(this)) {
                    // The label text is the state. A tap acts only while the label reads "赞", and
                    // it switches the label to "已赞", so later taps do nothing until the post is
                    // bound again.
                    if(zanText!=null && "赞".equals(zanText.getText())){
                        zanIcon.setBackgroundResource(R.drawable.zan_select);
                        Animation like_click = AnimationUtils.loadAnimation(this, R.anim.zan_click);
                        zanIcon.startAnimation(like_click);
                        zanText.setText("已赞");

                        // The user's avatar is appended in place to the bean's own list. The shown
                        // count is getBravoNum()+1, while the bean's count itself stays the same;
                        // for example, 7 becomes "8".
                        if (blogBean.getBravoImg() != null && blogBean.getBravoImg().size() != 0) {
                            List<String> bravoImgs = blogBean.getBravoImg();
                            bravoImgs.add(UserUtil.getUserAvatar(this));
                            zanPortraitLayout.setVisibility(View.VISIBLE);
                            zanPortraitLayout.setHeadPortraits(bravoImgs, ""+(blogBean.getBravoNum()+1));
                        } else {
                            // When there are no avatars yet, the row is hidden if the user has no
                            // avatar. Otherwise it shows just the user's avatar with count
                            // getBravoNum()+1, for example "1".
                            zanPortraitLayout.setVisibility(View.VISIBLE);

                            List<String> userAvatars = new ArrayList<>();
                            if (TextUtils.isEmpty(UserUtil.getUserAvatar(this))) {
                                zanPortraitLayout.setVisibility(View.GONE);
                            } else {
                                zanPortraitLayout.setVisibility(View.VISIBLE);
                                if (blogBean.getBravoImg() != null) {
                                    userAvatars.addAll(blogBean.getBravoImg());
                                }
                                userAvatars.add(UserUtil.getUserAvatar(this));
                                zanPortraitLayout.setHeadPortraits(userAvatars, ""+(blogBean.getBravoNum()+1));
                            }
                        }
                        // The request and the LikeEvent go out whichever avatar branch ran.
                        sendZanRequest();
                        LikeEvent likeEvent = new LikeEvent(type,blogId);
                        EventBus.getDefault().post(likeEvent);
                    }
                } else {
                    StartLoginUtil.startLogin(this);
                }
                break;

        }
    }

    private void sendZanRequest() {

        // Uses the bound post's id rather than the blogId field. The response body is ignored.
        DynamicApi.praiseBlog(UserUtil.getUserUid(this),String.valueOf(blogBean.getBlogId()),"1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<String>() {

            @Override
            public void onSuccess(String levelBean) {
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentEvent event) {
        // Matching is by type only. freshtype "0", lastid "0" and replace rebuild the list and
        // recompute the cursor from the new page.
        if (originalType.equals(event.getType()))
            loadComments("0","0",true);
    }

    @Override
    protected void onDestroy() {
        // The base class runs first, then the event unsubscribe, then the player is released.
        super.onDestroy();
        // Pairs with EventBus.getDefault().register(this) in initData.
        EventBus.getDefault().unregister(this);
        if (videoView != null) {
            videoView.onDestroy();
        }
    }

    private void adjustVideoSize() {
        // The view is scaled to the display width while keeping the player's aspect ratio; for
        // example, a 640x360 video on a 1080-wide display gets height 360*1080/640 = 607. A width
        // of 0 throws ArithmeticException, which the catch handles.
        if (videoView != null) {
            try {
                videoHeight = videoView.getVideoHeight();
                videoWidth = videoView.getVideoWidth();

                int viewHeight = ScreenUtil.getScreenWidth(this) * videoHeight / videoWidth;

                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                int w = wm.getDefaultDisplay().getWidth();
                int h = videoHeight * w / videoWidth;

                // The view was added to a FrameLayout without explicit params, so it carries
                // FrameLayout.LayoutParams and the cast holds.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ((View) videoView).getLayoutParams();
                layoutParams.width = w;
                layoutParams.height = h;
                layoutParams.gravity = Gravity.CENTER;

                if (videoView != null) {
                    ((View) videoView).setLayoutParams(layoutParams);
                }

            } catch (Exception ex) {
                // On any failure the images layout is shown instead, the video views are hidden,
                // and a toast is shown.
                ex.printStackTrace();
                if(imagesLayout!=null&&videoContainer!=null&&videoLoadingLayout!=null){
                    imagesLayout.setVisibility(View.VISIBLE);
                    videoContainer.setVisibility(View.GONE);
                    videoLoadingLayout.setVisibility(View.GONE);
                }
                Toast.makeText(this, "初始化视频异常", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void finish() {
        super.finish();
        // After finishing, RongIM is disconnected unless ApiConstants.IS_DEBUG is set.
        if(!ApiConstants.IS_DEBUG){
            RongIM.getInstance().disconnect();
        }
    }



    /**
     * Every message it receives runs adjustVideoSize, whatever its what value.
     */
    class RefreshHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            adjustVideoSize();
            super.handleMessage(msg);
        }

    }

}
