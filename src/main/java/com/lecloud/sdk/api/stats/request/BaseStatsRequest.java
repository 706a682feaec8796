/*
 * Base for the stats requests. It builds an http URL whose path comes from each subclass's
 * getPath, returns empty header and client maps, and supplies device, screen and network query
 * parameters. Subclasses call super.buildUrlParameter, add their own keys and then merge
 * extraParams. The caller must set extraParams with setExtraParams before the request is built.
 * The Context goes to HttpRequest through setContext and is read back as mContext.
 */
package com.lecloud.sdk.api.stats.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Pair;

import com.lecloud.sdk.http.request.HttpRequest;
import com.lecloud.sdk.utils.DeviceUtils;
import com.lecloud.sdk.utils.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计基类
 *
 */
public abstract class BaseStatsRequest extends HttpRequest {
    public BaseStatsRequest(Context context) {
        setContext(context);

    }

    /**
     * 返回访问路径
     *
     * @return 访问路径
     */
    public abstract String getPath();

    /**
     * Caller fields merged last by subclasses, so a key the base also sets would take the caller's
     * value.
     */
    protected Map<String, String> extraParams;

    public final void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    @Override
    public Map<String, String> buildHttpClientParameter() {
        return new HashMap<String, String>();
    }

    @Override
    public Map<String, String> buildHttpHeadParameter() {
        return new HashMap<String, String>();
    }

    @Override
    public Uri.Builder buildUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("http");
        builder.authority("develop.bigdata.example");
        String path = getPath();
        // A null path leaves the URL at the host root.
        if (path != null) {
            builder.path(path);
        }
        return builder;
    }

    @Override
    public Map<String, String> buildUrlParameter() {
        // Built fresh on each call, so "r" and the network type reflect the moment the request is
        // built.
        Map<String, String> params = new HashMap<String, String>();


        params.put("ver", "3.0.5");
        params.put("p1", "3");
        params.put("p2", "32");
        params.put("p3", "322");

        params.put("auid", DeviceUtils.getDeviceId(mContext));

        String nt = null;
        ConnectivityManager conn = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != conn) {
            NetworkInfo info = conn.getActiveNetworkInfo();
            if (info != null) {
                // anything other than a mobile connection is reported as wifi
                if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    nt = "3G";
                } else {
                    nt = "wifi";
                }
            }
        }

        params.put("nt", nt);
        // A random number gives each request URL a distinct value.
        params.put("r", "" + Math.random());

        Pair<?, ?> pair = ScreenUtils.getScreenSize(mContext);
        params.put("mac", DeviceUtils.getMacAddress(mContext));
        params.put("os", "android");
        params.put("osv", Build.VERSION.RELEASE);
        params.put("app", "4.1.0");
        params.put("bd", DeviceUtils.getBrand());
        params.put("xh", DeviceUtils.getModel());
        // Screen size is sent as "first_second"; for example, 1080 and 1920 give "1080_1920".
        params.put("ro", pair.first + "_" + pair.second);

        return params;
    }

}
