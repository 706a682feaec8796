/*
 * Handles the SaaSVideoRequest reply for SaaSVodMediaData. It stops the timer, clears the active
 * flag, and tags the reply with the uuid and vuid that were requested. A 10071 code triggers a
 * resend with the server timestamp while fewer than two resends have happened. Otherwise it
 * reports event 6000 with status 600001, an error code and message with 600003, or 600004 for a
 * null reply.
 */
package com.lecloud.sdk.api.md.provider;

import android.os.Bundle;

import com.lecloud.sdk.api.md.entity.vod.saas.SaaSVideo;
import com.lecloud.sdk.http.request.HttpRequest;

final class SaaSVodResultListener implements HttpRequest.OnResultListener {

	final SaaSVodMediaData mediaData;

	SaaSVodResultListener(SaaSVodMediaData mediaData) {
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
			mediaData.saasVideo = (SaaSVideo) object;
			//标记是哪个userid自己的视频
			mediaData.saasVideo.setUu(mediaData.mediaDataParams.getString("uuid"));
			mediaData.saasVideo.setVu(mediaData.mediaDataParams.getString("vuid"));

			// Trace: the first 10071 reply raises retryCount from 0 to 1 and resends, and the
			// second raises it to 2. A third 10071 reply falls through to the isError check. Only
			// setMediaDataParams resets the count.
			if(10071 == mediaData.saasVideo.getCode() && mediaData.retryCount < 2) {
				mediaData.requestTimestamp = String.valueOf(mediaData.saasVideo.getTimestamp());
				mediaData.retryCount ++;
				mediaData.requestVod(); 			
				// Returning skips the event, so the caller is notified only for the final reply.
				return;
			}
			if (mediaData.saasVideo.isError()) {
				extras.putInt("status_code", 600003);
				extras.putInt("stats_code", 153);
				extras.putString("error_code", mediaData.saasVideo.getCode() + "");
				extras.putString("error_msg", mediaData.saasVideo.getMessage());
			} else {
				extras.putInt("status_code", 600001);
				extras.putParcelable("data", mediaData.saasVideo);
			}
		} else {
			extras.putInt("status_code", 600004);
		}
		if (mediaData.mediaDataListener != null) {
			mediaData.mediaDataListener.onMediaDataEvent(6000, extras);
		}
	}
}
