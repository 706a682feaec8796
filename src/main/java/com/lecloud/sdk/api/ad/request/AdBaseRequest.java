/*
 * Base for ad HTTP calls: it builds an http URL on a fixed host whose path comes from getPath,
 * sends no query parameters or headers and returns the response data unparsed, so subclasses
 * override only the parts they need.
 */
package com.lecloud.sdk.api.ad.request;

import android.net.Uri;

import com.lecloud.sdk.http.request.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class AdBaseRequest extends HttpRequest {

    @Override
    public Object parseData(Object data) {
        return data;
    }

    public String getPath() {
        return "";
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
        String host="combine.example";
        builder.scheme("http");
        builder.authority(host);
        String path = getPath();
        // The base path is empty and gives "/", while AdCombineRequest's path gives "/m3u8api/".
        if (path != null) {
            path = "/" + path;
            builder.path(path);
        }
        return builder;
    }

    @Override
    public Map<String, String> buildUrlParameter() {
        return new HashMap<String, String>();
    }

}
