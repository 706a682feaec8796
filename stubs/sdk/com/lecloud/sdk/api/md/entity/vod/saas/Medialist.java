package com.lecloud.sdk.api.md.entity.vod.saas;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the LeCloud SDK's media entry of a SaaS video (the SDK is not served).
 */
public class Medialist {

    private String vtype;
    private List<Urllist> urllist = new ArrayList<Urllist>();

    public List<Urllist> getUrllist() {
        return urllist;
    }

    public String getVtype() {
        return vtype;
    }
}
