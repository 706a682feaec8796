/*
 * Adjusts the Cache-Control header of responses coming back through the chain and, for failed
 * calls, falls back to a cached copy. On a 200 response it sets headers that let the cache keep
 * the result indefinitely. The exception is a POST request under the DEFAULT strategy, which gets
 * no-cache. On any other status, or a null response, the DEFAULT and NETWORK_ELSE_CACHE strategies
 * swap in the response stored for the request, if there is one.
 */
package unnamed;

import android.text.TextUtils;

import com.cyrelor.android.okhttp.interceptor.BaseInterceptor;

import java.io.IOException;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import com.cyrelor.android.util.TLog;

/**
 * 使用缓存后，根据缓存消息添加相关的缓存的header
 */
public class CacheResponseInterceptor extends BaseInterceptor{

    private CacheConfig cacheConfig;

    public CacheResponseInterceptor(CacheConfig cacheConfig) {
        this.cacheConfig = cacheConfig;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        request = passRequest(request, cacheConfig);
        Response response = chain.proceed(request);
        return applyCacheHeaders(response, cacheConfig, request);
    }

    private Request passRequest(Request request, CacheConfig cacheConfig) {
        return request;
    }

    private Response applyCacheHeaders(Response response, CacheConfig cacheConfig, Request request) {
        CacheStrategy cacheType = getRequestCacheType(request);
        TLog.debug("network cache interceptor,response, cache control '"+cacheType.toString()+"'");
        String method = request.method();
        if(TextUtils.isEmpty(request.method())){

        }
        if(response != null && response.code() == 200){
            switch (cacheType) {
                case DEFAULT:
                    if(!TextUtils.isEmpty(method) && method.equalsIgnoreCase("POST")){
                        // header replaces any Cache-Control value the server sent, instead of
                        // adding a second one.
                        response = response.newBuilder()
                                .header("Cache-Control","no-cache")
                                .build();
                    }else {
                        // max-age and max-stale both equal Integer.MAX_VALUE seconds (2147483647),
                        // so the stored response counts as fresh for about 68 years.
                        response = response.newBuilder()
                                .header("Cache-Control","public,max-age="+Integer.MAX_VALUE+",max-stale="+Integer.MAX_VALUE)
                                .build();
                    }
                    break;
                default:
                    response = response.newBuilder()
                            .header("Cache-Control","public,max-age="+Integer.MAX_VALUE+",max-stale="+Integer.MAX_VALUE)
                            .build();
            }
        }else {
            switch (cacheType) {
                case DEFAULT:
                case NETWORK_ELSE_CACHE:
                    OkHttpClient cache = CacheUtils.getCache(cacheConfig);
                    Response cacheResponse = getResponseByCache(cache.cache(), request);
                    if(cacheResponse != null){
                        TLog.debug("network cache interceptor,response, has cache result");
                        if (response != null) {
                            // The network response is closed before it is replaced, so its body
                            // and connection are released rather than left open.
                            response.close();
                        }
                        response = cacheResponse;
                    }else {
                        TLog.debug("network cache interceptor,response, no cache result");
                    }
                    break;
                // Other strategies return the failed network response as it is.
                default:
                    break;
            }
        }
        return response;
    }


}
