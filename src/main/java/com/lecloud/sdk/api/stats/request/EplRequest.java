/*
 * Log request on the fixed "/sdk/epl" path, built directly on HttpRequest rather than
 * BaseStatsRequest. It passes its environment and uuid to the HttpRequest constructor, sends empty
 * headers and client parameters, and ignores the response. Its query holds fixed version and type
 * fields, the host app's package name and the caller's extras, which are merged last.
 */
package com.lecloud.sdk.api.stats.request;

import android.content.Context;
import android.net.Uri;

import com.lecloud.sdk.http.request.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public final class EplRequest extends HttpRequest {

    public EplRequest(Context context, String environment, String uuid) {
        super(context, environment, uuid);
    }

    protected Map<String, String> extraParams;

    public final void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    @Override
    public final Object parseData(Object json) {
        return null;
    }

    @Override
    public final Map<String, String> buildHttpHeadParameter() {
        return new HashMap<String, String>();
    }

    @Override
    public final Map<String, String> buildHttpClientParameter() {
        return new HashMap<String, String>();
    }

    @Override
    public final Uri.Builder buildUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("http");
        builder.authority("log.cdn.example");
        builder.path("/sdk/epl");
        return builder;
    }

    @Override
    public final Map<String, String> buildUrlParameter() {
        Map<String, String> params = new HashMap<String, String>();

        params.put("ver", "1.0");
        params.put("p3", "android");

        // The host app's package name is sent as "leid".
        params.put("leid", mContext.getPackageName());
        params.put("pver", "4.1.0");
        params.put("mtype", "cloud");
        params.put("type", "1");
        // Extras override the fixed keys above; setExtraParams must be called before building, or
        // putAll throws on null.
        params.putAll(extraParams);

        return params;
    }
}
