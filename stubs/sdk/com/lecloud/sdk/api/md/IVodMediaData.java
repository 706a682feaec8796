package com.lecloud.sdk.api.md;

/**
 * Stand-in for the LeCloud SDK's on-demand media-data interface (the SDK is not served).
 */
public interface IVodMediaData extends IMediaData {

    void requestVod();
}
