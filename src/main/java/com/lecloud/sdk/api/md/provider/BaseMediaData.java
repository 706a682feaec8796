/*
 * Holds the state shared by the media-data providers: request parameters, the listener that
 * receives result events, the Android context, an active flag, a cancel flag and two elapsed-time
 * measurements. Subclasses start a request and its result listener clears active. No method resets
 * cancelled, so cancel is permanent for the instance. The listeners check isCancelled before
 * touching state. URL and id lookups return null here and are overridden by subclasses.
 */
package com.lecloud.sdk.api.md.provider;

import android.content.Context;
import android.os.Bundle;

import com.lecloud.sdk.api.md.IMediaData;
import com.lecloud.sdk.listener.MediaDataListener;

public class BaseMediaData implements IMediaData {

    protected Bundle mediaDataParams;
    protected MediaDataListener mediaDataListener;
    protected Context context;
    /**
     * Starts true and is set true again by setMediaDataParams; listeners set it false once a reply
     * is handled.
     */
    private boolean active = true;
    private long mzStartTime;
    private long mzUseTime;
    private long gslbStartTime;
    private long gslbUseTime;
    private boolean cancelled;

    public BaseMediaData(Context context) {
        this.context = context;
    }

    protected final void setActive(boolean active) {
        this.active = active;
    }

    protected final boolean isCancelled() {
        return cancelled;
    }

    protected final void startMzTimer() {
        mzStartTime = System.currentTimeMillis();
    }

    protected final void stopMzTimer() {
        // Milliseconds since startMzTimer; if no start preceded it, mzStartTime is 0 and the
        // result equals the current epoch milliseconds.
        mzUseTime = System.currentTimeMillis() - mzStartTime;
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    protected final void startGslbTimer() {
        gslbStartTime = System.currentTimeMillis();
    }

    protected final void stopGslbTimer() {
        gslbUseTime = System.currentTimeMillis() - gslbStartTime;
    }

    @Override
    public String findUrlByRate(String rateType) {
        return null;
    }

    @Override
    public long getGslbUseTime() {
        return gslbUseTime;
    }

    @Override
    public Bundle getMediaDataParams() {
        return mediaDataParams;
    }

    @Override
    public long getMzUseTime() {
        return mzUseTime;
    }

    @Override
    public String getUserId() {
        return null;
    }

    @Override
    public String getVideoId() {
        return null;
    }

    @Override
    public boolean isActive() {
        // True only while not cancelled and no reply has ended the current request; after cancel()
        // it is false even if active is still true.
        return !cancelled && active;
    }

    @Override
    public void setMediaDataListener(MediaDataListener mediaDataListener) {
        this.mediaDataListener = mediaDataListener;
    }

    @Override
    public void setMediaDataParams(Bundle params) {
        // New parameters mark the object active again, so one instance can be reused for another
        // request.
        this.active = true;
        this.mediaDataParams = params;
    }

}
