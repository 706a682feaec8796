package unnamed;

public class CpiApi extends ServiceFactory {

    /**
     * 请求指定地址的数据，优先读取缓存
     */
    public static cvr<cpi> getCpi(String city) {
        CpiService service = getBtbRetrofit().a(CpiService.class);
        // city goes into the url parameter, the only address source, as cuw names no path.
        // CACHE_ELSE_NETWORK is sent as the cache header.
        return service.getCpi(CacheStrategy.CACHE_ELSE_NETWORK.toString(), city);
    }

    interface CpiService {
        @cuw
        cvr<cpi> getCpi(@cuz(a = "ok_header_cache_type") String cacheStrategy, @cvn String url);
    }
}
