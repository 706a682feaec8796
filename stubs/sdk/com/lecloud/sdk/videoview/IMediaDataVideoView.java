package com.lecloud.sdk.videoview;

import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Stand-in for the LeCloud SDK's media-data video view interface (the SDK is not served).
 * setDataSource takes a URL, or a Bundle with the cloud video's "uuid" and "vuid".
 */
public interface IMediaDataVideoView {

    void setVideoViewListener(VideoViewListener listener);

    void setDataSource(String url);

    void setDataSource(Bundle source);

    void onStart();

    void onResume();

    void onPause();

    void onDestroy();

    void onConfigurationChanged(Configuration newConfig);

    int getVideoWidth();

    int getVideoHeight();
}
