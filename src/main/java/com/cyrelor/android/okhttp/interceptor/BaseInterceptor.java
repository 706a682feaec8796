package com.cyrelor.android.okhttp.interceptor;

import com.cyrelor.android.util.Constants;

import java.io.IOException;
import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.CacheStrategy;

/**
 * Base of the app's interceptors: reads a request's cache strategy and looks a request up in a
 * cache.
 */
public abstract class BaseInterceptor implements Interceptor {

    // plain client (no interceptors) that reads a cache without touching the network
    private static final OkHttpClient cacheReader = new OkHttpClient();

    /** The strategy named by the request's ok_header_cache_type header; DEFAULT when none. */
    protected CacheStrategy getRequestCacheType(Request request) {
        String value = request.header(Constants.KEY_HEADER_CACHE);
        for (CacheStrategy strategy : CacheStrategy.values()) {
            if (strategy.toString().equals(value)) {
                return strategy;
            }
        }
        return CacheStrategy.DEFAULT;
    }

    /** The cached answer to this request, or null when the cache holds none. */
    protected Response getResponseByCache(Cache cache, Request request) {
        if (cache == null) {
            return null;
        }
        try {
            Response response = cacheReader.newBuilder().cache(cache).build()
                    .newCall(request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build())
                    .execute();
            if (response.cacheResponse() != null) {
                // handed on as a network answer, which OkHttp takes only without a cacheResponse
                return response.newBuilder().cacheResponse(null).build();
            }
            response.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
