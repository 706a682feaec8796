/*
 * Turns the PlayInfoRequest reply for LiveMediaData into event 6001. It stops the timer and clears
 * the active flag. A reply with streams is reported with status 600001 and the LiveInfo. A reply
 * without streams gives status 600003, and a null reply gives 600004. Nothing is done once the
 * media data is cancelled.
 */
package com.lecloud.sdk.api.md.provider;

import android.os.Bundle;
import android.text.TextUtils;

import com.lecloud.sdk.api.md.entity.live.LiveInfo;
import com.lecloud.sdk.api.md.entity.live.Stream;
import com.lecloud.sdk.http.request.HttpRequest;

import java.util.List;

final class LiveResultListener implements HttpRequest.OnResultListener {
	final LiveMediaData mediaData;

	LiveResultListener(LiveMediaData mediaData) {
		this.mediaData = mediaData;
	}

	@Override
	public final void OnRequestResult(HttpRequest httpRequest, Object object) {
		if (mediaData.isCancelled()) {
			return;
		}

		mediaData.stopMzTimer();
		mediaData.setActive(false);
		Bundle extras = new Bundle();
		extras.putInt("http_code", httpRequest.getStatusCode());
		if (object != null) {
			// Stored even when it has no streams, so getUserId and getVideoId can still read it.
			mediaData.liveInfo = (LiveInfo) object;
			List<Stream> streams = mediaData.liveInfo.getStreams();
			if (streams == null || streams.size() == 0) {
				String errcode = mediaData.liveInfo.getErrCode();
				String errMsg = mediaData.liveInfo.getErrMsg();
				extras.putInt("status_code",  600003);
				// Error details are added only when a message is present; otherwise the event
				// carries just status 600003 and the HTTP code.
				if (!TextUtils.isEmpty(errMsg)){
					extras.putInt("stats_code", 50);
					extras.putString("error_code", errcode);
					extras.putString("error_msg", errMsg);
					}
			} else {		
				extras.putInt("status_code", 600001);
				extras.putParcelable("data", mediaData.liveInfo);
			}
		} else {
			extras.putInt("status_code", 600004);
		}
		if (mediaData.mediaDataListener != null) {
			mediaData.mediaDataListener.onMediaDataEvent(6001,
					extras);
		}
	}
}
