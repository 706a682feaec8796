/*
 * Fetches a raw, unparsed response body from an address the caller supplies, preferring cached
 * data, through the Retrofit instance from getBtbRetrofit().
 */
package unnamed;

import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;
import rx.Observable;

public class CpiApi extends ServiceFactory {

    /**
     * 请求指定地址的数据，优先读取缓存
     */
    public static Observable<ResponseBody> getCpi(String city) {
        CpiService service = getBtbRetrofit().create(CpiService.class);
        return service.getCpi(CacheStrategy.CACHE_ELSE_NETWORK.toString(), city);
    }

    interface CpiService {
        @GET
        Observable<ResponseBody> getCpi(@Header(value = "ok_header_cache_type") String cacheStrategy, @Url String url);
    }
}
