package unnamed;

import android.text.TextUtils;

import com.cyrelor.android.okhttp.interceptor.BaseInterceptor;

import java.io.IOException;

/**
 * 使用缓存后，根据缓存消息添加相关的缓存的header
 */
public class CacheResponseInterceptor extends BaseInterceptor{

    private CacheConfig cacheConfig;

    public CacheResponseInterceptor(CacheConfig cacheConfig) {
        this.cacheConfig = cacheConfig;
    }

    @Override
    public cph a(coz.a chain) throws IOException {
        cpf request = chain.a();
        request = passRequest(request, cacheConfig);
        cph response = chain.a(request);
        return applyCacheHeaders(response, cacheConfig, request);
    }

    private cpf passRequest(cpf request, CacheConfig cacheConfig) {
        return request;
    }

    /**
     * Only a 200 response gets a new Cache-Control. Any other status, or a null response, may be
     * swapped for a cached copy.
     */
    private cph applyCacheHeaders(cph response, CacheConfig cacheConfig, cpf request) {
        CacheStrategy cacheType = getRequestCacheType(request);
        Logger.debug("network cache interceptor,response, cache control '"+cacheType.toString()+"'");
        String method = request.b();
        if(TextUtils.isEmpty(request.b())){

        }
        if(response != null && response.c() == 200){
            switch (cacheType) {
                case DEFAULT:
                    // Under DEFAULT, POST replies are marked no-cache, and every other method is
                    // kept.
                    if(!TextUtils.isEmpty(method) && method.equalsIgnoreCase("POST")){
                        response = response.i()
                                .a("Cache-Control","no-cache")
                                .a();
                    }else {
                        // Integer.MAX_VALUE seconds is about 68 years, so the entry effectively
                        // never goes stale.
                        response = response.i()
                                .a("Cache-Control","public,max-age="+Integer.MAX_VALUE+" max-stale="+Integer.MAX_VALUE)
                                .a();
                    }
                    break;
                default:
                    response = response.i()
                            .a("Cache-Control","public,max-age="+Integer.MAX_VALUE+" max-stale="+Integer.MAX_VALUE)
                            .a();
            }
        }else {
            // Only DEFAULT and NETWORK_ELSE_CACHE fall back to the cache. If nothing is cached,
            // the original response is returned, even if it is null.
            switch (cacheType) {
                case DEFAULT:
                case NETWORK_ELSE_CACHE:
                    cpc cache = CacheUtils.getCache(cacheConfig);
                    cph cacheResponse = getResponseByCache(cache.g(), request);
                    if(cacheResponse != null){
                        Logger.debug("network cache interceptor,response, has cache result");
                        response = cacheResponse;
                    }else {
                        Logger.debug("network cache interceptor,response, no cache result");
                    }
                    break;
                default:
                    break;
            }
        }
        return response;
    }


}
