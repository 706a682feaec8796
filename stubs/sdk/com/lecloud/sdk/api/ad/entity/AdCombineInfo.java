package com.lecloud.sdk.api.ad.entity;

import org.json.JSONObject;

/**
 * Stand-in for the LeCloud SDK's ad combine reply (the SDK and its server are not served):
 * ahs holds one flag per requested ad ("1,0,1"), muri the combined stream's URL.
 */
public class AdCombineInfo {

    public String ahs;
    public String muri;

    public AdCombineInfo(JSONObject json) {
        ahs = json.optString("ahs");
        muri = json.optString("muri");
    }
}
