/*
 * Fetches pre-roll ads in two network steps and then follows their playback. getAdData asks the ad
 * library for elements through AdDataRequest, then requestCombineData sends their media URLs to
 * the combine service and keeps only the elements it accepted. The result goes to adListener with
 * the total duration and the combined stream URL. After that the player feeds its position into
 * adTime, which maps it onto the kept elements and moves mAdStatusManager between them, firing
 * start and complete. clickAd and the other playback callbacks act on the current element's
 * manager.
 */
package com.lecloud.sdk.api.ad.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.lecloud.sdk.api.ad.ILeTvAd;
import com.lecloud.sdk.api.ad.ILeTvAdContext;
import com.lecloud.sdk.api.ad.entity.AdCombineInfo;
import com.lecloud.sdk.api.ad.request.AdCombineRequest;
import com.lecloud.sdk.api.ad.request.AdDataRequest;
import com.lecloud.sdk.http.request.HttpRequest;
import com.lecloud.sdk.utils.DeviceUtils;
import com.lecloud.sdk.utils.TimeTracker;
import com.letv.adlib.managers.status.ad.AdStatusManager;
import com.letv.adlib.model.services.CommonAdDataService;
import com.letv.adlib.sdk.types.AdElementMime;
import com.letv.adlib.sdk.utils.IPlayerStatusDelegate;

import java.util.ArrayList;

/**
 * 广告实现
 */
public class LeTvAd extends BaseAd implements ILeTvAd {

    private final String TAG = "LeTvAd";
    private ILeTvAdContext mLeTvAdContext;

    private AdStatusManager mAdStatusManager;
    /**
     * Sum of the durations of the kept elements; getAdData resets it because the combine callback
     * adds to it with +=.
     */
    int adDuration = 0;
    /**
     * Position of the current element in mBaseAdElements: -1 until adTime first runs, and equal to
     * the list size once playback has passed every element.
     */
    private int index = -1;
    /**
     * Filled only in the combine callback; mClickThrough holds each kept element's click URL in
     * the same order, as it was when the list was built.
     */
    ArrayList<AdElementMime> mBaseAdElements;
    ArrayList<String> mClickThrough;

    public LeTvAd(ILeTvAdContext adContext) {
        super(adContext);
        mLeTvAdContext = adContext;
    }

    @Override
    public void adTime(int time) {
        if (mBaseAdElements == null) {
            return;
        }

        // Only a change of element fires status events; repeated ticks inside one element return
        // here.
        if (index == getAdIndex(time)) {
            return;
        }
        index = getAdIndex(time);
        // Closes the element that was playing. When the new index is neither the first nor the
        // last, a manager for the element before it replaces the old one, and completion is then
        // reported on whichever manager is in place.
        if (mAdStatusManager != null) {
            if (index > 0 && index < mBaseAdElements.size() - 1) {
                mAdStatusManager = new AdStatusManager(mBaseAdElements.get(index - 1));
            }
            onAdPlayComplete();
        }
        // Past the last element the index equals the size, so no new element is started and the
        // old manager stays.
        if (index < mBaseAdElements.size()) {
            mAdStatusManager = new AdStatusManager(mBaseAdElements.get(index));
            onAdPlayStart();
        }
    }

    /**
     * Returns the first element whose running total of durations reaches time. For durations 5, 10
     * and 15, time 5 gives 0, time 6 gives 1 and time 31 gives 3, the list size.
     */
    private int getAdIndex(int time) {
        if (mBaseAdElements == null) {
            return 0;
        }
        int duration = 0;
        for (int i = 0; i < mBaseAdElements.size(); i++) {
            duration += mBaseAdElements.get(i).duration;
            if (time <= duration) {
                return i;
            }
        }
        return mBaseAdElements.size();
    }

    @Override
    public void clickAd() {
        if (mBaseAdElements == null) {
            return;
        }
        // 当前没有正在播放的广告段时不处理点击
        if (index < 0 || index >= mBaseAdElements.size()) {
            return;
        }
        // Prefers the element's current click URL and falls back to the one kept when the list was
        // built.
        String clickThrough = mBaseAdElements.get(index).getClickThrough();
        if (TextUtils.isEmpty(clickThrough)) {
            clickThrough = mClickThrough.get(index);
        }
        if (clickThrough == null || clickThrough.isEmpty()) {
            return;
        }
        onAdClicked(mLeTvAdContext.getContext(), clickThrough);
    }

    @Override
    public void getAdData() {
        adDuration = 0;
        // A missing context reports event 7001 and sends no request.
        if (mLeTvAdContext == null) {
            failure(7001);
        } else {
            requestAdElementMime();
        }
    }

    @Override
    public void init(Context context) {
        // initAd runs off the calling thread. Any exception from it is caught and its stack trace
        // printed.
        new AsyncTask() {
            // Runs the ad library's setup with the device id and fixed arguments; the task's null
            // result is not used.
            private String initAd() {
                try {
                    CommonAdDataService.initAd(context, false, true, 2, DeviceUtils.getDeviceId(context), "3", "32", "322", "4.1.0",
                            "010510000");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected Object doInBackground(Object... params) {
                return initAd();
            }
        }.execute((Object[]) new String[0]);
    }

    @Override
    public void onAdLoadError() {
        if (mAdStatusManager != null) {
            mAdStatusManager.onAdLoadError();
        }
    }

    @Override
    public void onAdPaused() {
        if (mAdStatusManager != null) {
            mAdStatusManager.onAdPaused();
        }
    }

    @Override
    public void onAdPlayComplete() {
        if (mAdStatusManager != null) {
            mAdStatusManager.onAdPlayComplete();
        }
    }

    @Override
    public void onAdPlayStart() {
        if (mAdStatusManager != null) {
            mAdStatusManager.onAdPlayStart();
        }
    }

    @Override
    public void onAdResumed() {
        if (mAdStatusManager != null) {
            mAdStatusManager.onAdResumed();
        }
    }

    /**
     * Reports the given event type with status 80001 and stops the timer started in
     * requestAdElementMime. adListener must be set before getAdData, since it is called here
     * without a check.
     */
    void failure(int type) {
        TimeTracker.stop();
        Bundle bundle = new Bundle();
        bundle.putInt("status_code", 80001);
        bundle.putString("error_msg", "请求不到广告");
        adListener.onAdEvent(type, bundle);
    }

    public void requestAdElementMime() {
        TimeTracker.start();
        // 请求广告
        AdDataRequest adDataRequest = new AdDataRequest();
        adDataRequest.setAdContext(mLeTvAdContext);
        // Only getCurADPlayerCurTime is wired, to the listener's ad position, or 0 when no
        // listener is set; the other callbacks are empty or return fixed values.
        adDataRequest.setPlayerStatusDelegate(new IPlayerStatusDelegate() {
            @Override
            public void resumeVideo() {

            }

            @Override
            public void pauseVideo() {

            }

            @Override
            public int getVideoCurrentTime() {
                return 0;
            }

            @Override
            public int getCurADPlayerCurTime() {
                return adListener == null ? 0 : adListener.getCurADPlayerCurTime();
            }

            @Override
            public Rect getPlayerRect() {
                return null;
            }

            @Override
            public void WriteLog(String tag, String level, String message) {

            }
        });
        adDataRequest.setOnResultListener(new HttpRequest.OnResultListener() {
            @Override
            public void OnRequestResult(HttpRequest request, Object result) {
                // A null or empty element list ends with event 7000; otherwise the elements go on
                // to the combine step.
                if (result != null) {
                    ArrayList<AdElementMime> adElements = (ArrayList<AdElementMime>) result;
                    if (adElements.size() > 0) {
                        requestCombineData(adElements);
                    } else {
                        failure(7000);
                    }
                } else {
                    failure(7000);
                }
            }
        });
        adDataRequest.executeOnPoolExecutor();
    }

    public void requestCombineData(final ArrayList<AdElementMime> list) {
        AdCombineRequest combineRequest = new AdCombineRequest();
        // The tail list is cleared and the context's video URL is sent as the vl parameter.
        combineRequest.setAdHeadList(getAhl(list));
        combineRequest.clearAdTailList();
        combineRequest.setVideoLength(mLeTvAdContext.getVideoUrl());
        combineRequest.setRequestMethod(1);
        combineRequest.setOnResultListener(new HttpRequest.OnResultListener() {
            @Override
            public void OnRequestResult(HttpRequest request, Object result) {
                if (result != null) {
                    AdCombineInfo info = (AdCombineInfo) result;
                    String ahs = info.ahs;
                    if (!TextUtils.isEmpty(ahs)) {
                        int successAdCount = 0;
                        // ahs holds one comma-separated entry per requested element in request
                        // order, and a positive entry keeps that element, so "1,0,2" for three
                        // elements keeps the first and third.
                        String[] ahsArr = ahs.split(",");
                        mBaseAdElements = new ArrayList<AdElementMime>();
                        mClickThrough = new ArrayList<>();
                        for (int i = 0; i < ahsArr.length; i++) {
                            if (ahsArr[i] != null && Integer.valueOf(ahsArr[i]) > 0) {
                                mBaseAdElements.add(list.get(i));
                                mClickThrough.add(list.get(i).getClickThrough());
                                successAdCount++;
                                adDuration += list.get(i).duration;
                            } else {
                                String tip = "某段广告拼接失败" + list.get(i).getShortPath();
                            }
                        }
                        // Success needs at least one kept element; the bundle carries the summed
                        // duration, the kept elements and the combined stream URL from muri under
                        // event 7003.
                        if (successAdCount > 0) {
                            TimeTracker.stop();
                            Bundle bundle = new Bundle();
                            bundle.putInt("status_code", 80000);
                            bundle.putString("error_msg", "");
                            bundle.putInt("adDuration", adDuration);
                            bundle.putSerializable("adElements", mBaseAdElements);
                            bundle.putString("adUrl", info.muri);
                            adListener.onAdEvent(7003, bundle);
                        } else {
                            failure(7003);
                        }
                    } else {
                        failure(7003);
                    }

                } else {
                    failure(7003);
                }
            }
        });
        combineRequest.executeOnPoolExecutor();
    }

    /**
     * Appends the fixed suffix to each media URL and joins them with "|", so URLs a and b give
     * a&m3v=1&tss=ios|b&m3v=1&tss=ios; an empty list gives an empty string.
     */
    private String getAhl(ArrayList<AdElementMime> list) {
        StringBuilder dataBuilder = new StringBuilder();
        for (int i = 0, size = list.size(); i < size; i++) {
            AdElementMime mime = list.get(i);
            dataBuilder.append(mime.mediaFileUrl);
            dataBuilder.append("&m3v=1&tss=ios");
            if (i < list.size() - 1) {
                dataBuilder.append("|");
            }
        }

        return dataBuilder.toString();
    }

    /**
     * 广告点击
     */
    private void onAdClicked(Context context, String clickThroughUrl) {
        try {
            // FLAG_ACTIVITY_NEW_TASK lets the view be started from a context that is not an
            // Activity; a launch failure is only printed.
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.setData(Uri.parse(clickThroughUrl));
            context.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The click is reported to the status manager even when the view could not be opened.
        if (mAdStatusManager != null) {
            mAdStatusManager.onAdClicked();
        }
    }

}
