/*
 * Handles the VideoRequest reply for CloudVodMediaData. It stops the timer, clears the active
 * flag, and tags the Video with the requested uuid and vuid. On a 10071 code, while fewer than two
 * resends have happened, it stores the server timestamp as the signing nonce and calls requestVod
 * again. Otherwise it reports event 6000 with status 600001, 600003 with error details, or 600004
 * for a null reply.
 */
package com.lecloud.sdk.api.md.provider;

import android.os.Bundle;

import com.lecloud.sdk.api.md.entity.vod.cloud.Video;
import com.lecloud.sdk.http.request.HttpRequest;

final class VodResultListener implements HttpRequest.OnResultListener {

	final CloudVodMediaData mediaData;

	VodResultListener(CloudVodMediaData mediaData) {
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
			mediaData.video = (Video) object;
			//标记是哪个userid自己的视频
			mediaData.video.setUu(mediaData.mediaDataParams.getString("uuid"));
			mediaData.video.setVu(mediaData.mediaDataParams.getString("vuid"));

			if(10071 == mediaData.video.getCode() && mediaData.retryCount < 2) {
				String nonce = mediaData.video.getTimestamp();
				// The server timestamp becomes the "ran" value and part of the signed string in
				// the next buildParams call.
				mediaData.signParams.setNonce(nonce);
				mediaData.retryCount ++;
				mediaData.requestVod();
				// No event is sent here; the resend's own reply is what reaches the listener.
				return;
			}
			if (mediaData.video.isError()) {
				extras.putInt("status_code", 600003);
				extras.putInt("stats_code", 153);
				extras.putString("error_code", mediaData.video.getCode() + "");
				extras.putString("error_msg", mediaData.video.getMessage());
			} else {
				extras.putInt("status_code", 600001);
				extras.putParcelable("data", mediaData.video);
			}
		} else {
			extras.putInt("status_code", 600004);
		}
		if (mediaData.mediaDataListener != null) {
			mediaData.mediaDataListener.onMediaDataEvent(6000,
					extras);
		}
	}
}
