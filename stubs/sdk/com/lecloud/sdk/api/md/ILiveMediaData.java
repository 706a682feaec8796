package com.lecloud.sdk.api.md;

/**
 * Stand-in for the LeCloud SDK's live media-data interface (the SDK is not served).
 */
public interface ILiveMediaData extends IMediaData {

    void requestGSLB(String url);

    void requestLive();

    void requestLive(String liveId);
}
