package com.lecloud.sdk.api.ad;

import android.content.Context;

import com.lecloud.sdk.listener.AdListener;

/**
 * Stand-in for the LeCloud SDK's ad interface (the SDK and its ad service are not served); the
 * tree's BaseAd implements it.
 */
public interface IAd {

    void init(Context context);

    void getAdData();

    void setAdListener(AdListener adListener);
}
