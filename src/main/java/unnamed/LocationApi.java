package unnamed;

import com.cyrelor.android.bean.LocationCtity;

/**
 * 定位
 */
public class LocationApi extends ServiceFactory {
    public interface CityService {
        @cuv
        @cvf(a = "/v1_1/getCity")
        cvr<LocationCtity> getCity(@cut(a = "lat") String lat, @cut(a = "lng") String lng);
    }

    /**
     * 获取定位城市数据
     *
     * @param lat 纬度
     * @param lng 经度
     */
    public static cvr<LocationCtity> getCity(String lat, String lng) {
        CityService service = getBtbRetrofit().a(CityService.class);
        // lat and lng are Strings and pass through untouched, so their number format is set by the
        // caller.
        return service.getCity(lat, lng);
    }
}
