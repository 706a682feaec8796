package com.lecloud.sdk.videoview.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.lecloud.sdk.videoview.IMediaDataVideoView;
import com.lecloud.sdk.videoview.VideoViewListener;

/**
 * Stand-in for the LeCloud SDK's video view (the SDK, its cloud and its renderer are not served).
 * A real, empty View: it renders nothing. Once a data source is set it reports state 208 (the
 * source can be played) to the listener, on the main thread; the video size stays unknown (0).
 */
public class BaseMediaDataVideoView extends FrameLayout implements IMediaDataVideoView {

    /** The source can be played; the caller starts it with onStart(). */
    public static final int STATE_PREPARED = 208;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoViewListener listener;
    private boolean destroyed;

    public BaseMediaDataVideoView(Context context) {
        super(context);
    }

    @Override
    public void setVideoViewListener(VideoViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDataSource(String url) {
        reportPrepared();
    }

    @Override
    public void setDataSource(Bundle source) {
        reportPrepared();
    }

    private void reportPrepared() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onStateResult(STATE_PREPARED, new Bundle());
                }
            }
        });
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }
}
