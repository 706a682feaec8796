package com.lecloud.sdk.api.md.entity.live;

/**
 * Stand-in for the LeCloud SDK's live stream entry (the SDK is not served).
 */
public class Stream {

    String streamId;
    private String rateType;
    private String streamUrl;

    public String getRateType() {
        return rateType;
    }

    public String getStreamUrl() {
        return streamUrl;
    }
}
