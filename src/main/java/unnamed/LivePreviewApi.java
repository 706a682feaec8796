package unnamed;

import com.cyrelor.android.bean.LiveDefaultData;

/**
 * 直播预告
 */
public class LivePreviewApi extends ServiceFactory {
    public interface LiveInitService {
        @cuw(a = "/v1/livepreview/init")
        cvr<LiveDefaultData> getLiveDefaultData();
    }

    public interface LivePublishService {
        @cuv
        @cvf(a = "/v1/livepreview/publish")
        cvr<String> publishLive(@cut(a = "content") String content, @cut(a = "starttime") long startTime, @cut(a = "platform") int platform, @cut(a = "webaddress") String webaddress);
    }

    /**
     * 获取直播预告默认数据
     */
    public static cvr<LiveDefaultData> getLiveDefaultData() {
        // No cache header is sent here, unlike the detail calls that force the network.
        LiveInitService service = getBtbRetrofit().a(LiveInitService.class);
        return service.getLiveDefaultData();
    }

    /**
     * All arguments pass through unchanged and in order, with no range check. startTime stays a
     * long, so its unit is whatever the caller uses.
     */
    public static cvr<String> publishLive(String content, long startTime, int platform, String webaddress) {
        LivePublishService service = getBtbRetrofit().a(LivePublishService.class);
        return service.publishLive(content, startTime, platform, webaddress);
    }

}
