/*
 * Adds a fixed set of client headers to each outgoing request, then proceeds with the amended
 * request. The headers cover app version, channel, device details, user token and id, location and
 * push registration id. One time string feeds both the time header and CommonUtil.getH, so those
 * two values are computed from the same moment.
 */
package unnamed;

import com.cyrelor.android.NiujiaoApplication;
import com.cyrelor.android.okhttp.interceptor.BaseInterceptor;
import com.cyrelor.android.util.CommonUtil;

import java.io.IOException;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import com.cyrelor.android.util.TLog;

public class CommonParamsInterceptor extends BaseInterceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return markResponse(chain.proceed(addCommonParams(chain.request())));
    }
    private Request addCommonParams(Request request) {

        if(request != null){
            TLog.log("upload-header-uid="+ NiujiaoApplication.getInstance().getUuid(), new Object[0]);
            String ch = CommonUtil.getChannelName();
            String time = System.currentTimeMillis()+"";
            String version = CommonUtil.getVersion();
            String device = CommonUtil.getDeviceName();
            // addHeader appends, so a request that already has one of these names carries both
            // values. Only token, uid, lat, lng and push get fallbacks when null: an empty string,
            // or "0" for the coordinates. The other values are sent as returned.
            request = request.newBuilder().addHeader("time", time)
                    .addHeader("platform", "Android")
                    .addHeader("version", version)
                    .addHeader("versioncode", CommonUtil.getVersionCode()+"")
                    .addHeader("imei", CommonUtil.getImei())
                    .addHeader("os", CommonUtil.getOSName())
                    .addHeader("device", device)
                    .addHeader("channel", ch)
                    .addHeader("token", NiujiaoApplication.getInstance().getToken()==null ? ""
                            : NiujiaoApplication.getInstance().getToken())
                    .addHeader("deviceId", CommonUtil.getDeviceId())
                    .addHeader("h", CommonUtil.getH(ch,time,version, device))
                    .addHeader("uid", NiujiaoApplication.getInstance().getUuid()==null ? "" : NiujiaoApplication.getInstance().getUuid())
                    .addHeader("lat", NiujiaoApplication.getInstance().getLatitude()==null ? "0" : NiujiaoApplication.getInstance().getLatitude())
                    .addHeader("lng", NiujiaoApplication.getInstance().getLongitude()==null ? "0" : NiujiaoApplication.getInstance().getLongitude())
                    .addHeader("push", NiujiaoApplication.registrationId == null  ? "" : NiujiaoApplication.registrationId).build();
        }

        return request;
    }

    private Response markResponse(Response proceed){
        // A null response is returned as null; otherwise the response itself comes back unchanged.
        if(proceed != null){
            proceed.header("test");
        }
        return proceed;
    }


}
