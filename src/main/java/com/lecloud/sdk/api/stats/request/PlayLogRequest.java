/*
 * Play-log request on "/3av8/cloud_pl/". It adds fixed player fields and the build time in ms as
 * "ctime" to the base parameters, then the reporter's per-event fields, which override any key
 * with the same name. The response is ignored.
 */
package com.lecloud.sdk.api.stats.request;

import android.content.Context;

import java.util.Map;

public final class PlayLogRequest extends BaseStatsRequest {
    public PlayLogRequest(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        return "/3av8/cloud_pl/";
    }

    @Override
    public Object parseData(Object json) {
        return null;
    }

    @Override
    public Map<String, String> buildUrlParameter() {
        Map<String, String> params = super.buildUrlParameter();
        params.put("pv", "4.1.0");
        params.put("pcode", "-");
        params.put("prl", "0");
        params.put("ctime", System.currentTimeMillis() + "");
        params.put("ipt", "0");
        params.put("owner", "1");
        params.putAll(extraParams);
        return params;
    }
}
