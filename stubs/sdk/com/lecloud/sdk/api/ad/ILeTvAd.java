package com.lecloud.sdk.api.ad;

/**
 * Stand-in for the LeCloud SDK's LeTV ad interface (the SDK is not served); the tree's LeTvAd
 * implements it.
 */
public interface ILeTvAd extends IAd {

    void adTime(int time);

    void clickAd();

    void onAdLoadError();

    void onAdPaused();

    void onAdPlayComplete();

    void onAdPlayStart();

    void onAdResumed();
}
