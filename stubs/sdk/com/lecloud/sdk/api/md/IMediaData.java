package com.lecloud.sdk.api.md;

import android.os.Bundle;

import com.lecloud.sdk.listener.MediaDataListener;

/**
 * Stand-in for the LeCloud SDK's media-data interface (the SDK is not served); the tree's
 * BaseMediaData implements it.
 */
public interface IMediaData {

    void cancel();

    String findUrlByRate(String rateType);

    long getGslbUseTime();

    Bundle getMediaDataParams();

    long getMzUseTime();

    String getUserId();

    String getVideoId();

    boolean isActive();

    void setMediaDataListener(MediaDataListener listener);

    void setMediaDataParams(Bundle params);
}
