package com.lecloud.sdk.api.ad;

import android.content.Context;

/**
 * Stand-in for the LeCloud SDK's LeTV ad context (the SDK is not served); the tree's AdContext
 * implements it.
 */
public interface ILeTvAdContext extends IAdContext {

    int getAdReqType();

    String getArkId();

    Context getContext();

    String getExt();

    String getSid();

    String getVid();

    String getVideoUrl();

    String getVlen();

    void setAdReqType(int adReqType);

    void setArkId(String arkId);

    void setContext(Context context);

    void setExt(String ext);

    void setSid(String sid);

    void setVid(String vid);

    void setVideoUrl(String videoUrl);

    void setVlen(String vlen);
}
