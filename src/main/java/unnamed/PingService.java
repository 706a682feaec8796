/*
 * Issues a GET to a fixed absolute URL, which @Url uses in place of the base URL, through the
 * scalars Retrofit, and emits the response body as a String.
 */
package unnamed;

import retrofit2.http.GET;
import retrofit2.http.Url;
import rx.Observable;

public class PingService extends ServiceFactory {
    public static Observable<String> ping() {
        return getDefaultRetrofit().create(PingApi.class)
                .fetch("http://www.baidu.com");
    }

    public interface PingApi {
        @GET
        Observable<String> fetch(@Url String url);
    }
}
