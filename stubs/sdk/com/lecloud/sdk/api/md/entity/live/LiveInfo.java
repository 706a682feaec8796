package com.lecloud.sdk.api.md.entity.live;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the LeCloud SDK's live play info reply (the SDK and its server are not served).
 * It travels in-process in a Bundle and is never written to a Parcel.
 */
public class LiveInfo implements Parcelable {

    private String customerId;
    private String errCode;
    private String errMsg;
    private String liveId;
    private List<Stream> streams = new ArrayList<Stream>();

    public String getCustomerId() {
        return customerId;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getLiveId() {
        return liveId;
    }

    /** The id of the stream with this rate type, or null. */
    public String getStreamIdByVtype(String vtype) {
        for (Stream stream : streams) {
            if (stream.getRateType() != null && stream.getRateType().equals(vtype)) {
                return stream.streamId;
            }
        }
        return null;
    }

    public List<Stream> getStreams() {
        return streams;
    }

    /** Whether to play over HLS: the caller's choice decides. */
    public boolean playTypeHls(boolean useHls) {
        return useHls;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
