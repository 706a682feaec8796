/*
 * Loads the default data for the live preview form and publishes a preview. Each call creates its
 * Retrofit service from getBtbRetrofit().
 */
package unnamed;

import com.cyrelor.android.bean.LiveDefaultData;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import rx.Observable;

/**
 * 直播预告
 */
public class LivePreviewApi extends ServiceFactory {
    public interface LiveInitService {
        @GET(value = "/v1/livepreview/init")
        Observable<LiveDefaultData> getLiveDefaultData();
    }

    public interface LivePublishService {
        /**
         * startTime and platform are primitives, so they are always sent, as decimal text in the
         * form body. Only the two String fields are dropped when null.
         */
        @FormUrlEncoded
        @POST(value = "/v1/livepreview/publish")
        Observable<String> publishLive(@Field(value = "content") String content, @Field(value = "starttime") long startTime, @Field(value = "platform") int platform, @Field(value = "webaddress") String webaddress);
    }

    /**
     * 获取直播预告默认数据
     */
    public static Observable<LiveDefaultData> getLiveDefaultData() {
        LiveInitService service = getBtbRetrofit().create(LiveInitService.class);
        return service.getLiveDefaultData();
    }

    public static Observable<String> publishLive(String content, long startTime, int platform, String webaddress) {
        LivePublishService service = getBtbRetrofit().create(LivePublishService.class);
        return service.publishLive(content, startTime, platform, webaddress);
    }

}
