/*
 * Holds a SaaS on-demand reply in fields with getters: a result code (any nonzero value makes
 * isError true), message, numeric timestamp, and nested user and video data.
 */
package com.lecloud.sdk.api.md.entity.vod.saas;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the LeCloud SDK's SaaS on-demand video reply (the SDK and its server are not
 * served). Code 0 is success. It travels in-process in a Bundle and is never written to a Parcel.
 */
public class SaaSVideo implements Parcelable {

    private int code;
    private String message;
    private long timestamp;
    private Data data;
    private String uu;
    private String vu;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isError() {
        return code != 0;
    }

    public void setUu(String uu) {
        this.uu = uu;
    }

    public void setVu(String vu) {
        this.vu = vu;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static class Data {
        private UserInfo userInfo;
        private VideoInfo videoInfo;

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public VideoInfo getVideoInfo() {
            return videoInfo;
        }
    }

    public static class UserInfo {
        private String userId;

        public String getUserId() {
            return userId;
        }
    }

    public static class VideoInfo {
        private String vid;
        private List<Medialist> medialist = new ArrayList<Medialist>();

        public String getVid() {
            return vid;
        }

        public List<Medialist> getMedialist() {
            return medialist;
        }
    }
}
