package com.letv.adlib.model.services;

import android.content.Context;

import com.letv.adlib.sdk.types.ArkAdReqParam;

/**
 * Stand-in for the LeTV ad library's data service (the library and its ad server are not
 * served): there are no ads, so getAdData answers none (null).
 */
public class CommonAdDataService {

    public static void initAd(Context context, boolean debug, boolean showLog, int platform, String deviceId,
                              String p1, String p2, String p3, String version, String channel) {
    }

    public static Object getAdData(ArkAdReqParam param) {
        return null;
    }
}
