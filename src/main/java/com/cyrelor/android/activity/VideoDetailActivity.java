/*
 * Shows one video with a player, a header of title, author, play count, share buttons and
 * recommended videos, and a paged comment list below it. The detail request runs first; on success
 * it starts playback through playVideo and fills the header through bindVideoDetail, which then
 * requests the first comment page. The comments list is the same object the adapter displays, so
 * paging, refreshes and newly posted comments all edit it and then notify the adapter. Picking a
 * recommended video or receiving a new intent resets the player and repeats the same
 * detail-then-comments sequence.
 */
package com.cyrelor.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.cyrelor.android.NiujiaoApplication;
import com.cyrelor.android.R;
import com.cyrelor.android.bean.CommentBeanNew;
import com.cyrelor.android.bean.VideoDetailBean;
import com.cyrelor.android.util.StatusBarUtils;
import com.cyrelor.android.util.StringUtil;
import com.cyrelor.android.util.UmengUtil;
import com.cyrelor.android.util.UserUtil;
import com.cyrelor.android.util.Util;
import com.cyrelor.android.widget.JCVideoPlayer15w;
import com.cyrelor.android.widget.LoadMoreHeaderListView;
import com.tencent.stat.StatService;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import android.support.annotation.Nullable;
import unnamed.CommentListAdapter;
import unnamed.RecommendVideoAdapter;
import unnamed.VideoCommentApi;
import unnamed.VideoUrlResolver;
import unnamed.ActivityRegistry;
import unnamed.StringCallback;
import unnamed.ResponseSubscriber;
import unnamed.CommentDialog;
import com.umeng.analytics.MobclickAgent;
import unnamed.VideoPlayerManager;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import unnamed.BaseActivity;

/**
 * One object serves as the click listener for the close, comment and retry views, the comment-row
 * listener, the recommended-video listener, the comment dialog's send callback and the list's
 * load-more listener.
 */
public class VideoDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, RecommendVideoAdapter.OnVideoClickListener, CommentDialog.OnCommentListener, LoadMoreHeaderListView.OnLoadMoreListener {

    private JCVideoPlayer15w videoPlayer;

    private LoadMoreHeaderListView commentListView;

    private View headerView;

    private View loadingLayout;

    private View errorLayout;

    private View videoGoneLayout;

    /**
     * Sent with both the detail and the comment requests; set from the launching intent and
     * replaced by onNewIntent.
     */
    private String gameId = "";

    /**
     * Identifies the shown video for detail, comment and comment-dialog calls; onVideoClick and
     * onNewIntent overwrite it before reloading.
     */
    private String videoId = "";

    /**
     * User identifier sent with every request, resolved once in onCreate.
     */
    private String uid = "";

    /**
     * Request mode passed to the detail request; read from the intent extra "from", defaulting to
     * 0, and reused by the retry button.
     */
    private int fromType;

    /**
     * Null until the first successful detail response; the share listener returns early while it
     * is null.
     */
    private VideoDetailBean videoDetail;

    /**
     * Passed by reference to the adapter, so every change here must be followed by
     * notifyDataSetChanged to be shown.
     */
    private List<CommentBeanNew.ListBean> comments = new ArrayList<>();

    private CommentListAdapter commentAdapter;

    /**
     * Kept in a field so onCommentSent can dismiss whichever dialog, new comment or reply, sent
     * the text.
     */
    private CommentDialog commentDialog;

    private View noCommentLayout;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Registers the activity in the app-wide registry before any view work.
        ActivityRegistry.getInstance().push(this);
        setContentView(R.layout.activity_video_detail);

        // A non-empty push registration id is cached on the application so it can serve below as
        // the last uid fallback.
        String registrationId = JPushInterface.getRegistrationID(this);
        if (!TextUtils.isEmpty(registrationId)) {
            NiujiaoApplication.registrationId = registrationId;
        }

        StatusBarUtils.setTransparent(this);

        ImageView close = (ImageView) findViewById(R.id.close_img);
        close.setOnClickListener(this);

        videoPlayer = (JCVideoPlayer15w) findViewById(R.id.video_player);
        // The player is initialised before the intent thumbnail is set so a preview shows while
        // the detail request is pending.
        videoPlayer.initPlayer();
        String thumbnail = getIntent().getStringExtra("thumbnail");
        videoPlayer.setThumb(thumbnail);

        loadingLayout = findViewById(R.id.loading_layout);
        videoGoneLayout = findViewById(R.id.video_gone_layout);
        errorLayout = findViewById(R.id.llayout_error);

        TextView tvRetry = (TextView) findViewById(R.id.tv_retry);
        tvRetry.setOnClickListener(this);

        TextView commentTV = (TextView) findViewById(R.id.comment_tv);
        commentTV.setOnClickListener(this);
        TextView comment666 = (TextView) findViewById(R.id.comment_666);
        comment666.setOnClickListener(this);

        // The header is inflated without a parent because it is attached to the comment list as a
        // list header, not to the activity layout.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_video_detail, null);
        ImageView shareWeixinLayout = (ImageView) headerView.findViewById(R.id.share_weixin);
        ImageView sharePYQLayout = (ImageView) headerView.findViewById(R.id.share_pyq);
        ImageView shareQQLayout = (ImageView) headerView.findViewById(R.id.share_qq);
        ImageView shareQQZoneLayout = (ImageView) headerView.findViewById(R.id.share_qq_zone);
        ImageView shareWeiboLayout = (ImageView) headerView.findViewById(R.id.share_weibo);

        shareWeixinLayout.setOnClickListener(new ShareClickListener());
        sharePYQLayout.setOnClickListener(new ShareClickListener());
        shareQQLayout.setOnClickListener(new ShareClickListener());
        shareQQZoneLayout.setOnClickListener(new ShareClickListener());
        shareWeiboLayout.setOnClickListener(new ShareClickListener());

        noCommentLayout = headerView.findViewById(R.id.no_comment_layout);

        commentListView = (LoadMoreHeaderListView) findViewById(R.id.comment_lv);
        commentListView.setFooterBgColor(R.color.white_ffffff);
        commentListView.setLoadMoreListener(this);
        commentListView.setOnItemClickListener(this);
        // The header is added before setAdapter, which older ListView versions require, so it
        // occupies list position 0 and comments start at position 1.
        commentListView.addHeaderView(headerView);
        comments.clear();
        commentAdapter = new CommentListAdapter(this, comments);
        commentListView.setAdapter(commentAdapter);

        fromType = getIntent().getIntExtra("from", 0);
        gameId = getIntent().getStringExtra("gameId");
        videoId = getIntent().getStringExtra("videoId");

        // uid falls back in order: the logged-in user's uid, then the device IMEI, then the cached
        // push registration id.
        if (UserUtil.isLogin(this)) {
            uid = UserUtil.getUserUid(this);
        } else {
            uid = Util.getImei(this);
        }
        if (StringUtil.empty(uid)) {
            uid = NiujiaoApplication.registrationId;
        }

        // Runs after uid, gameId and videoId are set, since the request reads all three.
        loadVideoDetail(videoId, fromType);

    }

    /**
     * Requires videoDetail to be set. With an empty video URL nothing is started and only the
     * detail thumbnail is shown.
     */
    private void playVideo() {
        videoPlayer.setThumb(videoDetail.getThumbnail());
        if (StringUtil.notEmpty(videoDetail.getVideoUrl())) {
            // The resolver turns the stored URL into a playable one according to the video type
            // and reports the result through the callback.
            VideoUrlResolver.resolveVideoUrl(videoDetail.getVideoType(), videoDetail.getVideoUrl(), new StringCallback() {
                @Override
                public void onResult(String url) {
                    if (StringUtil.notEmpty(url)) {
                        // The title and the whole detail bean go to the player as extra data;
                        // clicking its start button begins playback without user input.
                        videoPlayer.setUp(url, 0, new Object[]{videoDetail.getTitle(), videoDetail});
                        videoPlayer.startButton.performClick();
                    } else {
                        videoPlayer.showLoadError();
                    }
                }
            });
        }
    }

    private void loadVideoDetail(String videoId, int fromType) {
        // The request runs on the IO scheduler and its callbacks on the main thread, so the
        // subscriber below may touch views directly.
        VideoCommentApi.getVideoDetail(videoId, uid, gameId, fromType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(this) {
                    @Override
                    public void onSuccess(Object data) {
                        onSuccess((VideoDetailBean) data);
                    }

                    public void onSuccess(VideoDetailBean videoDetail) {
                        // All three overlays are hidden first, so a successful retry clears an
                        // earlier error or "video gone" state.
                        loadingLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.GONE);
                        videoGoneLayout.setVisibility(View.GONE);

                        // A null body shows the "video gone" layout, as API code 20004 does below.
                        if (videoDetail == null) {
                            videoGoneLayout.setVisibility(View.VISIBLE);
                        } else {
                            VideoDetailActivity.this.videoDetail = videoDetail;
                            playVideo();
                            bindVideoDetail();
                        }
                    }

                    @Override
                    public void onApiError(int code, String msg, Object data) {
                        super.onApiError(code, msg, data);
                        // Code 20004 shows the "video gone" layout; any other API error, like a
                        // network error, shows the error layout whose retry view reloads the
                        // detail.
                        if (code == 20004) {
                            videoGoneLayout.setVisibility(View.VISIBLE);
                        } else {
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onNetError(Throwable error) {
                        super.onNetError(error);
                        errorLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                    }
                });
    }

    private void bindVideoDetail() {
        // Scrolls the list back to the header so a newly loaded video starts at the top.
        commentListView.setSelection(0);

        TextView title = (TextView) headerView.findViewById(R.id.video_detail_title);
        title.setText(videoDetail.getTitle());
        TextView author = (TextView) headerView.findViewById(R.id.video_detail_author);
        author.setText(videoDetail.getAuthor());
        TextView playCount = (TextView) headerView.findViewById(R.id.video_detail_playCount);
        playCount.setText(videoDetail.getPlayCount());

        List<VideoDetailBean.RecomendVideosBean> videos = videoDetail.getRecomendVideos();
        RecyclerView moreVideos = (RecyclerView) headerView.findViewById(R.id.more_videos_recyclerView);
        // Orientation 0 is the horizontal constant, so with a span count of 1 the recommended
        // videos form a single horizontal row.
        moreVideos.setLayoutManager(new StaggeredGridLayoutManager(1, 0));
        RecommendVideoAdapter adapter = new RecommendVideoAdapter(this, videos);
        adapter.setOnVideoClickListener(this);
        moreVideos.setAdapter(adapter);

        loadingLayout.setVisibility(View.GONE);

        // "0" as the last id together with type -1 requests the first page, which replaces any
        // comments of a previously shown video.
        loadComments("0", -1);
    }

    /**
     * lastId is the paging cursor, the id of the last comment already held; type is -1 for the
     * first page and 1 for pages loaded by onLoadMore.
     */
    private void loadComments(String lastId, final int type) {
        VideoCommentApi.getCommentList(gameId, videoId, uid, lastId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(this) {
                    @Override
                    public void onSuccess(Object data) {
                        onSuccess((CommentBeanNew) data);
                    }

                    public void onSuccess(CommentBeanNew cbn) {
                        commentListView.showLoading();
                        if (cbn != null && cbn.getList() != null) {
                            // An empty page ends the load-more footer, so scrolling to the bottom
                            // stops requesting further pages.
                            if (cbn.getList().size() == 0) {
                                commentListView.finishLoading("");
                            }
                            // type -1 is the first page, which replaces the list
                            if (type == -1) {
                                comments.clear();
                            }
                            comments.addAll(cbn.getList());
                            commentAdapter.notifyDataSetChanged();
                            // The empty-state layout in the header shows only when the merged list
                            // has no comments, e.g. a first page with zero items.
                            if (comments.size() == 0) {
                                noCommentLayout.setVisibility(View.VISIBLE);
                            } else {
                                noCommentLayout.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        // On a failed request the footer is ended as well, so the list does not
                        // keep showing a loading footer.
                        super.onError(error);
                        commentListView.finishLoading("");
                    }
                });
    }

    @Override
    public void onVideoClick(String videoId) {
        // Reports the recommended-video tap to both analytics services under the same event name.
        MobclickAgent.onEvent(this, "detail_video");
        StatService.trackCustomEvent(this, "detail_video");

        this.videoId = videoId;
        // Setting an empty source and releasing all players stops the current video before the
        // next one loads.
        videoPlayer.setUp("", 0, "");
        VideoPlayerManager.releaseAll();
        loadingLayout.setVisibility(View.VISIBLE);

        // Recommended videos are always requested with fromType 1, whatever the activity was
        // opened with.
        loadVideoDetail(videoId, 1);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Same reset as onVideoClick; the activity is reused, so its state is replaced from the
        // new intent rather than created again.
        videoPlayer.setUp("", 0, "");
        VideoPlayerManager.releaseAll();
        loadingLayout.setVisibility(View.VISIBLE);

        String thumbnail = intent.getStringExtra("thumbnail");
        videoPlayer.setThumb(thumbnail);

        // gameId, videoId and fromType are replaced, but uid keeps the value chosen in onCreate.
        fromType = intent.getIntExtra("from", 0);
        gameId = intent.getStringExtra("gameId");
        videoId = intent.getStringExtra("videoId");

        loadVideoDetail(videoId, fromType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_img:
                // Opens the main screen without finishing this activity.
                startActivity(new Intent(this, MainActivity.class));
                break;

            case R.id.comment_tv:
                // Writing a comment requires login; otherwise the login screen opens and no dialog
                // is created.
                if (!UserUtil.isLogin(this)) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    commentDialog = new CommentDialog(this, videoId, gameId);
                    commentDialog.setOnCommentListener(this);
                    commentDialog.show(getFragmentManagerCompat(), "dialog");
                }
                break;

            case R.id.tv_retry:
                // Retries with the stored videoId and fromType after the error layout was shown.
                loadVideoDetail(videoId, fromType);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is offered to the player manager first; only when it returns false does the
        // activity handle it normally.
        if (!VideoPlayerManager.handleBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Paired with pauseVideo in onPause. Playback resumes only after the activity was
        // stopped; a pause without a stop leaves the player paused.
        videoPlayer.resumeVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player held by the manager so playback does not continue after the
        // activity is gone.
        VideoPlayerManager.releaseAll();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!UserUtil.isLogin(this)) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            // position 0 is the list header
            if (position < 1 || position > comments.size()) {
                return;
            }
            // Header offset: list position 1 maps to comments.get(0), position 3 to
            // comments.get(2).
            CommentBeanNew.ListBean comment = comments.get(position - 1);
            // A reply dialog carries the tapped comment's id, author name and gameId, unlike the
            // plain comment dialog opened from the comment button.
            commentDialog = new CommentDialog(this, videoId, comment.getCommentId(), comment.getName(), comment.getGameId());
            commentDialog.setOnCommentListener(this);
            commentDialog.show(getFragmentManagerCompat(), "dialog");
        }
    }

    @Override
    public void onCommentSent(String content) {
        if (commentDialog != null) {
            commentDialog.dismiss();
        }

        // Builds a local entry for the sent text from the stored nickname and avatar, so it
        // appears without reloading the list.
        CommentBeanNew.ListBean comment = new CommentBeanNew.ListBean();
        comment.setContent(content);
        comment.setName(UserUtil.getUserNickname(this));
        // The time is stored in seconds, e.g. 1700000000123 ms becomes "1700000000".
        comment.setTime(String.valueOf(System.currentTimeMillis() / 1000));
        comment.setIcon(UserUtil.getUserAvatar(this));

        // Inserted at index 0 so the new comment shows first, directly under the header.
        comments.add(0, comment);
        commentAdapter.notifyDataSetChanged();

        // Position 1 is the first comment row, since position 0 is the header.
        commentListView.setSelection(1);

        if (comments.size() == 0) {
            noCommentLayout.setVisibility(View.VISIBLE);
        } else {
            noCommentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMore() {
        // The last held comment's id is the cursor for the next page; with no comments loaded no
        // request is made.
        if (comments.size() > 0) {
            CommentBeanNew.ListBean comment = comments.get(comments.size() - 1);
            loadComments(comment.getCommentId(), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK so it can complete share flows that returned
        // through an activity result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        StatService.onPause(this);
        // Pauses playback whenever the activity leaves the foreground; the analytics end event
        // matches the begin event in onResume.
        videoPlayer.pauseVideo();
        StatService.trackCustomEndEvent(this, "trackCustom", "VideoDetailActiivty");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        StatService.onResume(this);
        StatService.trackCustomBeginEvent(this, "trackCustom", "VideoDetailActiivty");
    }

    private int shareScrollTop;

    /**
     * One instance is attached to each of the five share buttons; the clicked view's id chooses
     * the share platform.
     */
    class ShareClickListener implements View.OnClickListener {
        private ShareClickListener() {}

        @Override
        public void onClick(View v) {
            int com1Height = 0;

            // Sharing needs the loaded detail and its share info; taps before the detail request
            // succeeds do nothing.
            if (videoDetail == null || videoDetail.getShare() == null) {
                return;
            }
            View com1View = commentListView.getChildAt(0);
            if (com1View != null) {
                // Records the top offset of the first visible list child, 0 when the list has no
                // children.
                com1Height = com1View.getTop();
            }
            shareScrollTop = com1Height;

            VideoDetailBean.ShareBean shareBean = videoDetail.getShare();

            // Starts at 1 and keeps that value for a view id that matches none of the cases.
            int share_media = 1;
            switch (v.getId()) {
                case R.id.share_weixin:
                    share_media = UmengUtil.WEIXIN;
                    break;

                case R.id.share_pyq:
                    share_media = UmengUtil.WEIXIN_CIRCLE;
                    break;

                case R.id.share_qq:
                    share_media = UmengUtil.QQ;
                    break;

                case R.id.share_qq_zone:
                    share_media = UmengUtil.QQ_ZONE;
                    break;

                case R.id.share_weibo:
                    share_media = UmengUtil.SINA;
                    break;
            }

            UmengUtil umengUtil = new UmengUtil(VideoDetailActivity.this);
            String description = shareBean.getContent();
            // Title, content, link and icon all come from the share info of the loaded detail.
            umengUtil.share(share_media, shareBean.getTitle(),
                    description, shareBean.getUrl(), shareBean.getIcon(), null);
        }
    }
}
