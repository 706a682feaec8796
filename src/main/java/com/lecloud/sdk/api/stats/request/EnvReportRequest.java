/*
 * Environment report on "/3av8/env/". It adds a source tag, system info, the Wi-Fi SSID and dash
 * placeholders for location, then the caller's extras. The response is ignored because parseData
 * returns null.
 */
package com.lecloud.sdk.api.stats.request;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.lecloud.sdk.utils.SystemInfoUtils;

import java.util.Map;

public final class EnvReportRequest extends BaseStatsRequest {
    public EnvReportRequest(Context context) {
        super(context);
    }

    @Override
    public Object parseData(Object json) {
        return null;
    }

    @Override
    public String getPath() {
        return "/3av8/env/";
    }

    @Override
    public Map<String, String> buildUrlParameter() {
        Map<String, String> params = super.buildUrlParameter();

        params.put("src", "pl");
        // If the system info lookup fails, the error is printed and "cs" is left out; the request
        // is not aborted.
        try {
            params.put("cs", SystemInfoUtils.getSystemInfo());
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        String ssid = "";
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        if (connectionInfo != null) {
            ssid = connectionInfo.getSSID();
        }
        // getSSID returns names wrapped in double quotes; they are stripped, so "\"home\"" becomes
        // "home".
        ssid = ssid.replaceAll("\"", "");
        params.put("ssid", ssid);
        params.put("lo", "-");
        params.put("la", "-");
        // putAll throws on a null map, so setExtraParams must be called before the URL is built.
        params.putAll(extraParams);
        return params;
    }
}
