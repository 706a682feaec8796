/*
 * Requests cloud video-on-demand information and reads play URLs and ids from the reply.
 * requestVod copies keys from mediaDataParams into the shared VodSignParams, builds signed query
 * parameters and sends a VideoRequest. VodResultListener stores the parsed Video; on a 10071 code
 * it updates the nonce in signParams and calls requestVod again. retryCount limits those resends
 * and is reset whenever new parameters are set.
 */
package com.lecloud.sdk.api.md.provider;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import com.lecloud.sdk.api.md.IVodMediaData;
import com.lecloud.sdk.api.md.entity.vod.cloud.MediaEntity;
import com.lecloud.sdk.api.md.entity.vod.cloud.Video;
import com.lecloud.sdk.api.md.request.VideoRequest;

import java.nio.charset.Charset;
import java.util.List;

public final class CloudVodMediaData extends BaseMediaData implements IVodMediaData {

	Video video;

	/**
	 * Kept across requests so a nonce set by VodResultListener is used by the next buildParams
	 * call.
	 */
	VodSignParams signParams = new VodSignParams();
	
	/**
	 * Counts automatic resends after a 10071 reply; VodResultListener stops resending once it
	 * reaches 2.
	 */
	int retryCount;

	public CloudVodMediaData(Context context) {
		super(context);
	}

	@Override
	public final String findUrlByRate(String rateType) {
		String url = null;
		// Requires video from an earlier successful reply; each media entry's main_url holds
		// Base64 text.
		List<MediaEntity> list = video.getData().getVideoInfo().getMedia();
		for (MediaEntity entity : list) {
			if (entity.getVtype().equals(rateType)) {
				String main_url = entity.getMain_url();
				// The first entry whose vtype equals rateType is decoded as UTF-8; null is
				// returned when none matches.
				url = new String(Base64.decode(main_url, Base64.DEFAULT), Charset.forName("UTF-8"));
				break;
			}
		}
		return url;
	}

	@Override
	public final String getUserId() {	
		String userId = null;
		// Each level is null-checked, so a missing reply, data or user info gives null rather than
		// an exception.
		if(null != video 
				&& null != video.getData()) {
			if(null != video.getData().getUserInfo())	{
				userId = video.getData().getUserInfo().getUserId();				
			}
		}
		return userId;
	}

	@Override
	public final String getVideoId() {
		String videoId = null;
		if(null != video 
				&& null != video.getData()) {
			if(null != video.getData().getVideoInfo())	{
				videoId = video.getData().getVideoInfo().getVideoId();				
			}
		}
		return videoId;
	}

	@Override
	public final void requestVod() {
		if (isCancelled()) {
			return;
		}

		startMzTimer();
		// Each call refreshes signParams from the current bundle; the "businessline" value becomes
		// playParam, which is sent as "p".
		signParams.setParams(mediaDataParams.getString("userkey"),
				mediaDataParams.getString("uuid"),
				mediaDataParams.getString("vuid"),
				mediaDataParams.getString("payname"),
				mediaDataParams.getString("checkCode"),
				mediaDataParams.getString("businessline"));

		VideoRequest videoRequest = new VideoRequest();
		videoRequest.setParams(signParams.buildParams());
		videoRequest.setContext(context);
		videoRequest.setOnResultListener(new VodResultListener(this));
		videoRequest.executeOnPoolExecutor();
	}

	@Override
	public final void setMediaDataParams(Bundle params) {
		super.setMediaDataParams(params);
		retryCount = 0;
	}
}
