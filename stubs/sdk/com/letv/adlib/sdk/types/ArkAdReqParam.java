package com.letv.adlib.sdk.types;

import com.letv.adlib.sdk.utils.IPlayerStatusDelegate;

import java.util.HashMap;

/**
 * Stand-in for the LeTV ad library's ad request parameters (the library is not served).
 */
public class ArkAdReqParam {

    public String arkId;
    public String ext;
    public String streamId;
    public String uuid;
    public String vid;
    public String vlen;
    public AdReqType adReqType;
    public LetvAdZoneType adZoneType;
    public IPlayerStatusDelegate iPlayerStatusDelegate;
    public HashMap<String, String> dynamicParams;

    public enum AdReqType {
        REQ_Vod, REQ_Live, REQ_Loop, REQ_Offline
    }

    public enum LetvAdZoneType {
        PREROLL
    }
}
