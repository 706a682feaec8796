package com.lecloud.sdk.api.stats.request;

import android.content.Context;

import java.util.Map;

/**
 * Error report sent to "/3av8/er/"; the response body is ignored.
 */
public final class ErrorReportRequest extends BaseStatsRequest {

    public ErrorReportRequest(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        return "/3av8/er/";
    }

    @Override
    public Object parseData(Object json) {
        return null;
    }

    @Override
    public Map<String, String> buildUrlParameter() {
        Map<String, String> params = super.buildUrlParameter();
        // The caller's error details go in last. setExtraParams must be called before building.
        params.putAll(extraParams);
        return params;
    }
}
