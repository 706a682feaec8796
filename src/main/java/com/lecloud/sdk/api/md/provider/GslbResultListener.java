/*
 * Turns the reply to the GslbRequest sent by LiveMediaData.requestGSLB into event 6002. It stops
 * the GSLB timer and clears the active flag. It then reports the NodeInfoList with status 600001,
 * its error code and text with status 600003, or status 600004 for a null reply. Nothing happens
 * once the media data is cancelled.
 */
package com.lecloud.sdk.api.md.provider;

import android.os.Bundle;

import com.lecloud.sdk.api.md.entity.live.NodeInfoList;
import com.lecloud.sdk.http.request.HttpRequest;
import com.lecloud.sdk.utils.LeLog;

final class GslbResultListener implements HttpRequest.OnResultListener {

	final LiveMediaData mediaData;

	GslbResultListener(LiveMediaData mediaData) {
		this.mediaData = mediaData;
	}

	@Override
	public final void OnRequestResult(HttpRequest httpRequest, Object object) {
		if (mediaData.isCancelled()) {
			return;
		}

		mediaData.stopGslbTimer();
		mediaData.setActive(false);
		Bundle extras = new Bundle();
		extras.putInt("http_code", httpRequest.getStatusCode());
		if (object != null) {		
			NodeInfoList nodeInfoList = (NodeInfoList) object;
			if(nodeInfoList.isError()) {		
				//CDN过载保护
				if ("444".equals(nodeInfoList.getErcode())) {
					LeLog.ePrint("LiveMediaData", "CDN过载保护 ,直播无法播放");
				}		
				extras.putInt("status_code", 600003);
				extras.putInt("stats_code", 473);
				extras.putString("error_code", nodeInfoList.getErcode());
				extras.putString("error_msg", nodeInfoList.getErrinfo());
			} else {
				extras.putInt("status_code",  600001);
				extras.putParcelable("data", nodeInfoList);
			}
		} else {
			extras.putInt("status_code", 600004);
		}
		if (mediaData.mediaDataListener != null) {
			mediaData.mediaDataListener.onMediaDataEvent(6002,
					extras);
		}
	}
}
