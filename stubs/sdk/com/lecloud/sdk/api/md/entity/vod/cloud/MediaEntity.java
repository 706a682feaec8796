package com.lecloud.sdk.api.md.entity.vod.cloud;

/**
 * Stand-in for the LeCloud SDK's media entry of a cloud video (the SDK is not served). main_url
 * holds the play URL as Base64 text.
 */
public class MediaEntity {

    private String main_url;
    private String vtype;

    public String getMain_url() {
        return main_url;
    }

    public String getVtype() {
        return vtype;
    }
}
