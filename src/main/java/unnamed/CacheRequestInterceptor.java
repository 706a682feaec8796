package unnamed;

import android.content.Context;

import com.cyrelor.android.okhttp.interceptor.BaseInterceptor;
import com.cyrelor.android.util.NetworkUtil;

import java.io.IOException;

/**
 * Picks a cache mode for each request from its strategy before passing it on. The response comes
 * back unchanged.
 */
public class CacheRequestInterceptor extends BaseInterceptor{

    private CacheConfig cacheConfig;
    private Context context;
    public CacheRequestInterceptor(CacheConfig cacheConfig, Context context) {
        this.cacheConfig = cacheConfig;
        this.context = context;
    }

    @Override
    public cph a(coz.a chain) throws IOException {
        cpf request = chain.a();
        request = applyCachePolicy(request, cacheConfig);
        // The rewritten request is what goes down the chain, so the policy has to be applied
        // before proceeding.
        return applyResponse(chain.a(request), cacheConfig, request);
    }


    private cph applyResponse(cph response, CacheConfig config, cpf request) {
        return response;
    }

    // coh.b forces the cache, coh.a forces the network
    private cpf applyCachePolicy(cpf request, CacheConfig config) throws CacheMissException {
        CacheStrategy cacheType = getRequestCacheType(request);
        cpc cache = CacheUtils.getCache(config);
        // DEFAULT and NETWORK_ELSE_CACHE behave the same here: the mode follows network
        // availability at the moment of the call.
        switch (cacheType) {
            case DEFAULT:
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    request = request.f().a(coh.b).d();
                } else {
                    request = request.f().a(coh.a).d();
                }
                break;
            case FORCE_NETWORK:
                request = request.f().a(coh.a).d();
                break;
            case FORCE_CACHE:
                request = request.f().a(coh.b).d();
                // With no cache configured, the request still proceeds in the cache mode, and no
                // CacheMissException is thrown.
                if(cache != null){
                    cph cacheResponse = getResponseByCache(cache.g(),request);
                    if(cacheResponse == null){
                        throw new CacheMissException("NO CACHE!");
                    }
                }
                break;
            case NETWORK_ELSE_CACHE:
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    request = request.f().a(coh.b).d();
                } else {
                    request = request.f().a(coh.a).d();
                }
                break;
            case CACHE_ELSE_NETWORK:
                // With no cache configured, the request goes on unmodified.
                if(cache != null){
                    cph cacheResponse = getResponseByCache(cache.g(),request);
                    if( cacheResponse != null){
                        request = request.f().a(coh.b).d();
                    }else {
                        request = request.f().a(coh.a).d();
                    }
                }
                break;

        }
        return request;
    }



}
