/*
 * Rewrites each outgoing request's cache control to match the cache strategy reported for it, then
 * returns the response unchanged. intercept runs applyCachePolicy before chain.proceed, so the
 * chosen CacheControl decides whether OkHttp answers from its cache or from the network. Under
 * FORCE_CACHE the call can instead stop with CacheMissException when the client's cache holds
 * nothing for the request.
 */
package unnamed;

import android.content.Context;

import com.cyrelor.android.okhttp.interceptor.BaseInterceptor;
import com.cyrelor.android.util.NetworkUtil;

import java.io.IOException;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CacheRequestInterceptor extends BaseInterceptor{

    private CacheConfig cacheConfig;
    private Context context;
    public CacheRequestInterceptor(CacheConfig cacheConfig, Context context) {
        this.cacheConfig = cacheConfig;
        this.context = context;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        request = applyCachePolicy(request, cacheConfig);
        return applyResponse(chain.proceed(request), cacheConfig, request);
    }


    private Response applyResponse(Response response, CacheConfig config, Request request) {
        return response;
    }

    // coh.b forces the cache, coh.a forces the network
    private Request applyCachePolicy(Request request, CacheConfig config) throws CacheMissException {
        CacheStrategy cacheType = getRequestCacheType(request);
        OkHttpClient cache = CacheUtils.getCache(config);
        // A strategy not matched by any case leaves the request as it came in.
        switch (cacheType) {
            // Online requests go to the network. Offline ones are limited to the cache, where
            // OkHttp answers a miss with a 504 response.
            case DEFAULT:
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
                } else {
                    request = request.newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build();
                }
                break;
            case FORCE_NETWORK:
                request = request.newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build();
                break;
            case FORCE_CACHE:
                request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
                // The cache lookup runs only when CacheUtils returns a client; without one, the
                // forced-cache request is sent as is.
                if(cache != null){
                    Response cacheResponse = getResponseByCache(cache.cache(),request);
                    if(cacheResponse == null){
                        throw new CacheMissException("NO CACHE!");
                    }
                }
                break;
            case NETWORK_ELSE_CACHE:
                // Same choice as DEFAULT: network when online, cache when offline.
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
                } else {
                    request = request.newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build();
                }
                break;
            case CACHE_ELSE_NETWORK:
                // Picks the cache only when a stored response exists for the request, and the
                // network otherwise; if CacheUtils returns no client, the request keeps its
                // original cache control.
                if(cache != null){
                    Response cacheResponse = getResponseByCache(cache.cache(),request);
                    if( cacheResponse != null){
                        request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
                    }else {
                        request = request.newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build();
                    }
                }
                break;

        }
        return request;
    }



}
