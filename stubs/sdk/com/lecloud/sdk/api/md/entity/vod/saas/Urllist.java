package com.lecloud.sdk.api.md.entity.vod.saas;

/**
 * Stand-in for the LeCloud SDK's URL entry of a SaaS media entry (the SDK is not served).
 */
public class Urllist {

    private String url;

    public String getUrl() {
        return url;
    }
}
