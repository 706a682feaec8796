/*
 * Plays a single video in a window kept awake, with the player view sized to a screen-wide 16:9
 * box centred in its container. onCreate sets the layout and window flags, fixes the source and
 * player type, then builds the player, adds it to the container and hands it its data source. The
 * activity's resume, pause, destroy and configuration callbacks are forwarded to the player. Its
 * state callback starts playback once the player reports it can play.
 */
package com.cyrelor.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lecloud.sdk.videoview.IMediaDataVideoView;
import com.lecloud.sdk.videoview.VideoViewListener;
import com.lecloud.sdk.videoview.base.BaseMediaDataVideoView;
import com.lecloud.sdk.videoview.vod.VodVideoView;
import com.cyrelor.android.R;

public class LePlayerActivity extends Activity {
    public static final String EXTRA_DATA = "data";
    /**
     * Created in setupPlayer during onCreate, so every later lifecycle callback here can use it.
     */
    private IMediaDataVideoView videoView;

    private String videoUrl;
    private Bundle sourceBundle;
    private int playerType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_play);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initPlayerConfig();
        setupPlayer();
    }

    /**
     * Fixed values: a non-empty URL and type 10000, so setupPlayer builds the on-demand view and
     * takes the URL branch.
     */
    private void initPlayerConfig() {
        videoUrl = "http://cache.utovr.com/201601131107187320.mp4";
        playerType = 10000;
    }

    private void setupPlayer() {
        switch (playerType) {
            case 10000:
                videoView = new VodVideoView(this);
                break;
            default:
                videoView = new BaseMediaDataVideoView(this);
                break;
        }

        // The listener is attached before the data source is set, so state callbacks raised while
        // loading reach onVideoStateResult.
        videoView.setVideoViewListener(playerListener);
        FrameLayout videoContainer = (FrameLayout) findViewById(R.id.videoContainer);
        RelativeLayout.LayoutParams rlp = createVideoLayoutParams(this, 16, 9);
        // Only width and height are taken from the relative-layout params; the view is added with
        // frame-layout params centred by gravity.
        videoContainer.addView((View) videoView, new FrameLayout.LayoutParams(rlp.width, rlp.height, Gravity.CENTER));

        if (!TextUtils.isEmpty(videoUrl)) {
            videoView.setDataSource(videoUrl);
        } else {
            videoView.setDataSource(sourceBundle);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (videoView != null) {
            videoView.onConfigurationChanged(newConfig);
        }
    }

    /**
     * 监听视频的各种重要事件状态以做相应的处理
     */
    VideoViewListener playerListener = new VideoViewListener() {
        // Forwards every state callback, with its code and bundle, to onVideoStateResult so the
        // handling lives in one method.
        @Override
        public void onStateResult(int i, Bundle bundle) {
            onVideoStateResult(i, bundle);
        }
    };

    /**
     * 监听视频的各种重要事件状态
     */
    private void onVideoStateResult(int stateCode, Bundle bundle) {
        switch (stateCode) {
            case 208:
                // 可播放状态，需调videoView.onStart()播放
                if (videoView != null) {
                    videoView.onStart();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 计算视频播放view的布局参数，以维持一定的比例
     *
     * @param horizontal 横向比例
     * @param vertical   纵向比例
     */
    private RelativeLayout.LayoutParams createVideoLayoutParams(Context context, int horizontal, int vertical) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Integer arithmetic rounds down: a 1080-pixel-wide display gives 1080 * 9 / 16 = 9720 /
        // 16 = 607 pixels high.
        int height = width * vertical / horizontal;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.width = width;
        lp.height = height;
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        return lp;
    }
}
