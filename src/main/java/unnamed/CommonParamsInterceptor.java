package unnamed;

import com.cyrelor.android.NiujiaoApplication;
import com.cyrelor.android.okhttp.interceptor.BaseInterceptor;
import com.cyrelor.android.util.CommonUtil;

import java.io.IOException;

/**
 * Attaches the shared client fields to every request.
 */
public class CommonParamsInterceptor extends BaseInterceptor {
    @Override
    public cph a(coz.a chain) throws IOException {
        // The request is built first, so the server receives the extra fields.
        return markResponse(chain.a(addCommonParams(chain.a())));
    }
    private cpf addCommonParams(cpf request) {

        // A null request passes through untouched.
        if(request != null){
            Logger.log("upload-header-uid="+ NiujiaoApplication.getInstance().getUuid(), new Object[0]);
            String ch = CommonUtil.getChannelName();
            // Time, channel, version and device are captured once, so "h" is computed from exactly
            // the values sent alongside it.
            String time = System.currentTimeMillis()+"";
            String version = CommonUtil.getVersion();
            String device = CommonUtil.getDeviceName();
            request = request.f().b("time", time)
                    .b("platform", "Android")
                    .b("version", version)
                    .b("versioncode", CommonUtil.getVersionCode()+"")
                    .b("imei", CommonUtil.getImei())
                    .b("os", CommonUtil.getOSName())
                    .b("device", device)
                    .b("channel", ch)
                    .b("token", NiujiaoApplication.getInstance().getToken2()==null ? ""
                            : NiujiaoApplication.getInstance().getToken2())
                    .b("deviceId", CommonUtil.getDeviceId())
                    .b("h", CommonUtil.getH(ch,time,version, device))
                    .b("uid", NiujiaoApplication.getInstance().getUuid()==null ? "" : NiujiaoApplication.getInstance().getUuid())
                    .b("lat", NiujiaoApplication.getInstance().getLatitude()==null ? "0" : NiujiaoApplication.getInstance().getLatitude())
                    .b("lng", NiujiaoApplication.getInstance().getLongitude()==null ? "0" : NiujiaoApplication.getInstance().getLongitude())
                    .b("push", NiujiaoApplication.registrationId == null  ? "" : NiujiaoApplication.registrationId).d();
        }

        return request;
    }

    private cph markResponse(cph proceed){
        if(proceed != null){
            proceed.b("test");
        }
        return proceed;
    }


}
