package com.lecloud.sdk.api.md.entity.action;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the LeCloud SDK's activity info reply (the SDK and its server are not served).
 * It travels in-process in a Bundle and is never written to a Parcel.
 */
public class ActionInfo implements Parcelable {

    private String activityId;
    private String customerId;
    private String errCode;
    private String errMsg;
    private List<LiveInfo> liveInfos = new ArrayList<LiveInfo>();
    private CoverConfig coverConfig;
    private boolean showOnlinePeople;

    public String getActivityId() {
        return activityId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    /** The camera (live) with this id, or null. */
    public LiveInfo getLiveInfoById(String liveId) {
        for (LiveInfo info : liveInfos) {
            if (info.getLiveId() != null && info.getLiveId().equals(liveId)) {
                return info;
            }
        }
        return null;
    }

    public void setCoverConfig(CoverConfig coverConfig) {
        this.coverConfig = coverConfig;
    }

    public void setShowOnlinePeople(boolean showOnlinePeople) {
        this.showOnlinePeople = showOnlinePeople;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
