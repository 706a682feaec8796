package com.letv.adlib.managers.status.ad;

import android.util.Log;

import com.letv.adlib.sdk.types.AdElementMime;

/**
 * Stand-in for the LeTV ad library's status reporter (the library and its ad server are not
 * served): each status of the ad is only logged.
 */
public class AdStatusManager {

    private final AdElementMime ad;

    public AdStatusManager(AdElementMime ad) {
        this.ad = ad;
    }

    private void report(String status) {
        Log.d("AdStatusManager", status + " " + (ad == null ? null : ad.mediaFileUrl));
    }

    public void onAdClicked() {
        report("clicked");
    }

    public void onAdLoadError() {
        report("load error");
    }

    public void onAdPaused() {
        report("paused");
    }

    public void onAdPlayComplete() {
        report("complete");
    }

    public void onAdPlayStart() {
        report("start");
    }

    public void onAdResumed() {
        report("resumed");
    }
}
