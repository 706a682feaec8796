/*
 * Requests live play info and builds a play URL for a chosen rate. requestLive sends a
 * PlayInfoRequest with mediaDataParams, and LiveResultListener stores the reply in liveInfo.
 * findUrlByRate then appends fixed query parameters to the matching stream's URL. requestGSLB
 * sends a URL to GslbRequest, and GslbResultListener answers it. cancel also drops liveInfo, so
 * later lookups return null.
 */
package com.lecloud.sdk.api.md.provider;

import android.content.Context;
import android.net.Uri;

import com.lecloud.sdk.api.md.ILiveMediaData;
import com.lecloud.sdk.api.md.entity.live.LiveInfo;
import com.lecloud.sdk.api.md.entity.live.Stream;
import com.lecloud.sdk.api.md.request.GslbRequest;
import com.lecloud.sdk.api.md.request.PlayInfoRequest;

import java.util.HashMap;

public class LiveMediaData extends BaseMediaData implements ILiveMediaData {

	protected LiveInfo liveInfo;

	public LiveMediaData(Context context) {
		super(context);
	}

	@Override
	public void cancel() {
		super.cancel();
		// With liveInfo cleared, getUserId, getVideoId and findUrlByRate return null after cancel.
		liveInfo = null;
	}

	@Override
	public String findUrlByRate(String rateType) {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("tag", "live");
		data.put("platid", "10");
		data.put("splatid", "1080");
		data.put("format", "1");
		data.put("expect", "3");

		data.put("scheme", "rtmp"); 
		data.put("ext", "m3u8");
		Uri.Builder builder = new Uri.Builder();  
		// HashMap iteration order sets the order of the query parameters, so that order is not
		// fixed.
		for (String key : data.keySet()) { 
			builder.appendQueryParameter(key, data.get(key));  
		}
		String params = builder.build().toString();
		// A builder with only query parameters yields a string starting with "?"; swapping that
		// first character turns "?tag=live&ext=m3u8" into "&tag=live&ext=m3u8", ready to append to
		// a stream URL.
		params = "&" + params.substring(1);

		if (liveInfo != null && liveInfo.getStreams() != null
				&& liveInfo.getStreams().size() > 0) {
			for (Stream stream : liveInfo.getStreams()) {
				if (stream.getRateType().equals(rateType)) {
					String url = stream.getStreamUrl();
					// The usehls parameter defaults to false, and liveInfo.playTypeHls makes the
					// final choice; the replace turns scheme=rtmp into scheme=hls, since no other
					// fixed value contains "rtmp".
					if(liveInfo.playTypeHls(mediaDataParams.getBoolean("usehls", false))){
						params = params.replace("rtmp", "hls");
					}
					return url+params;
				}
			}
		}
		return null;
	}

	@Override
	public String getUserId() {
		return liveInfo != null ? liveInfo.getCustomerId() : null;
	}

	@Override
	public String getVideoId() {
		return liveInfo != null ? liveInfo.getLiveId() : null;
	}

	@Override
	public void requestGSLB(String url) {
		if (isCancelled()) {
			return;
		}

		startGslbTimer();
		// The previous reply cleared active, so it is set again while this request is in flight.
		setActive(true);
		String debugInfo = "开始访问调度服务器" + url;

		GslbRequest gslbRequest = new GslbRequest();
		gslbRequest.setUrl(url);
		gslbRequest.setContext(context);
		gslbRequest.setOnResultListener(new GslbResultListener(this));
		gslbRequest.executeOnPoolExecutor();
	}

	@Override
	public void requestLive() {
		if (isCancelled()) {
			return;
		}

		startMzTimer();
		PlayInfoRequest playInfoRequest = new PlayInfoRequest();
		playInfoRequest.setParams(mediaDataParams);
		playInfoRequest.setContext(context);
		playInfoRequest.setOnResultListener(new LiveResultListener(this));
		playInfoRequest.executeOnPoolExecutor();
	}

	@Override
	public void requestLive(String liveId) {
		// Writes into the existing bundle, so setMediaDataParams must have been called first.
		mediaDataParams.putString("liveid", liveId);
		requestLive();
	}
}
