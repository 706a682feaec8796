package com.lecloud.sdk.api.md.entity.action;

/**
 * Stand-in for the LeCloud SDK's camera entry of an activity (the SDK is not served).
 */
public class LiveInfo {

    private String liveId;
    private boolean hls;

    String getLiveId() {
        return liveId;
    }

    public boolean playTypeHls() {
        return hls;
    }
}
