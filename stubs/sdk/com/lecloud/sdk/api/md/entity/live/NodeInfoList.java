package com.lecloud.sdk.api.md.entity.live;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Stand-in for the LeCloud SDK's GSLB (node scheduling) reply (the SDK and its server are not
 * served). It travels in-process in a Bundle and is never written to a Parcel.
 */
public class NodeInfoList implements Parcelable {

    private String ercode;
    private String errinfo;

    public String getErcode() {
        return ercode;
    }

    public String getErrinfo() {
        return errinfo;
    }

    public boolean isError() {
        return !TextUtils.isEmpty(ercode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
