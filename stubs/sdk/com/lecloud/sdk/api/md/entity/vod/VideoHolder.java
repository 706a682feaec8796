package com.lecloud.sdk.api.md.entity.vod;

/**
 * Stand-in for the LeCloud SDK's on-demand video identity (the SDK is not served).
 */
public interface VideoHolder {

    String getCid();

    String getPid();

    String getUU();

    String getVU();

    String getUserId();

    String getVideoId();
}
