/*
 * Resolves a latitude and longitude pair to city data by posting both values as form fields.
 */
package unnamed;

import com.cyrelor.android.bean.LocationCtity;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * 定位
 */
public class LocationApi extends ServiceFactory {
    public interface CityService {
        @FormUrlEncoded
        @POST(value = "/v1_1/getCity")
        Observable<LocationCtity> getCity(@Field(value = "lat") String lat, @Field(value = "lng") String lng);
    }

    /**
     * 获取定位城市数据
     *
     * @param lat 纬度
     * @param lng 经度
     */
    public static Observable<LocationCtity> getCity(String lat, String lng) {
        CityService service = getBtbRetrofit().create(CityService.class);
        return service.getCity(lat, lng);
    }
}
