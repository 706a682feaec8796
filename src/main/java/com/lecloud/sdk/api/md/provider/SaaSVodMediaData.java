/*
 * Requests SaaS video-on-demand information and reads play URLs and ids from the parsed SaaSVideo.
 * requestVod sends a SaaSVideoRequest with mediaDataParams and requestTimestamp as its random
 * value, and SaaSVodResultListener stores the reply. On a 10071 code the listener replaces
 * requestTimestamp with the server's timestamp and calls requestVod again, up to two times.
 * retryCount is reset whenever new parameters are set.
 */
package com.lecloud.sdk.api.md.provider;

import android.content.Context;
import android.os.Bundle;

import com.lecloud.sdk.api.md.IVodMediaData;
import com.lecloud.sdk.api.md.entity.vod.saas.Medialist;
import com.lecloud.sdk.api.md.entity.vod.saas.SaaSVideo;
import com.lecloud.sdk.api.md.entity.vod.saas.Urllist;
import com.lecloud.sdk.api.md.request.SaaSVideoRequest;

import java.util.List;

public final class SaaSVodMediaData extends BaseMediaData implements IVodMediaData {

	SaaSVideo saasVideo;

	/**
	 * Whole seconds taken when the instance is created, for example 12345678 ms gives "12345"; it
	 * changes only when a 10071 reply supplies a new value.
	 */
	String requestTimestamp = String.valueOf(System.currentTimeMillis() / 1000);
	
	int retryCount;

	public SaaSVodMediaData(Context context) {
		super(context);
	}


	@Override
	public final String findUrlByRate(String rateType) {
		String url = null;
		// Requires saasVideo from an earlier reply; the first media entry whose vtype equals
		// rateType wins.
		List<Medialist> list = saasVideo.getData().getVideoInfo().getMedialist();
		for (Medialist entity : list) {
			if (entity.getVtype().equals(rateType)) {
				List<Urllist> urllist = entity.getUrllist();
				// Only the first URL of the matching entry is used; null is returned when no entry
				// matches.
				url = urllist.get(0).getUrl();
				break;
			}
		}
		return url;
	}

	@Override
	public final String getUserId() {
		// Like getVideoId, this reads the loaded reply directly, so it needs saasVideo and its
		// nested data to be present.
		return saasVideo.getData().getUserInfo().getUserId();
	}

	@Override
	public final String getVideoId() {
		return saasVideo.getData().getVideoInfo().getVid();
	}

	@Override
	public final void requestVod() {
		SaaSVideoRequest saaSVideoRequest = new SaaSVideoRequest();
		saaSVideoRequest.setParams(mediaDataParams);
		saaSVideoRequest.setRandom(requestTimestamp);
		saaSVideoRequest.setContext(context);
		// The timer starts after the request is set up and before it runs, so the measured time
		// covers only execution and reply.
		startMzTimer();
		saaSVideoRequest.setOnResultListener(new SaaSVodResultListener(this));
		saaSVideoRequest.executeOnPoolExecutor();
	}

	@Override
	public final void setMediaDataParams(Bundle params) {
		super.setMediaDataParams(params);
		retryCount = 0;
	}
}
