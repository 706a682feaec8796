package com.lecloud.sdk.http.request;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the LeCloud SDK's HTTP request (the SDK and the LeCloud servers are not served).
 * No server is reached: doInBackground answers nothing (null) unless a subclass overrides it, and
 * the listener gets the parsed answer on the main thread (null when there is none).
 */
public abstract class HttpRequest {

    protected Context mContext;
    private OnResultListener onResultListener;
    private int statusCode;
    private String url;
    private int requestMethod;
    private Bundle bundleParams;
    private Map<String, String> mapParams;

    public interface OnResultListener {
        void OnRequestResult(HttpRequest request, Object result);
    }

    public HttpRequest() {
    }

    public HttpRequest(Context context, String environment, String uuid) {
        this.mContext = context;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    /** HTTP status of the last answer; 0 while none came. */
    public int getStatusCode() {
        return statusCode;
    }

    public void setOnResultListener(OnResultListener listener) {
        this.onResultListener = listener;
    }

    public void setParams(Bundle params) {
        this.bundleParams = params;
    }

    public void setParams(Map<String, String> params) {
        this.mapParams = params;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRequestMethod(int method) {
        this.requestMethod = method;
    }

    /** The raw answer; no server is reached here. */
    protected Object doInBackground(Object... params) {
        return null;
    }

    public Object parseData(Object data) {
        return data;
    }

    public Map<String, String> buildHttpHeadParameter() {
        return new HashMap<String, String>();
    }

    public Map<String, String> buildHttpClientParameter() {
        return new HashMap<String, String>();
    }

    public Uri.Builder buildUrl() {
        return Uri.parse(url == null ? "" : url).buildUpon();
    }

    public Map<String, String> buildUrlParameter() {
        return new HashMap<String, String>();
    }

    public void executeOnPoolExecutor() {
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                Object raw = HttpRequest.this.doInBackground();
                return raw == null ? null : parseData(raw);
            }

            @Override
            protected void onPostExecute(Object result) {
                if (onResultListener != null) {
                    onResultListener.OnRequestResult(HttpRequest.this, result);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
