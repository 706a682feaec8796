/*
 * Calls the combine service with the head ad material list, the tail list and the video length as
 * ahl, atl and vl, and turns its JSON text reply into an AdCombineInfo.
 */
package com.lecloud.sdk.api.ad.request;

import com.lecloud.sdk.api.ad.entity.AdCombineInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdCombineRequest extends AdBaseRequest {

	private String adHeadList;// 片头广告素材列表，多个素材以"|"分隔
	private String adTailList;// 片尾广告素材列表
	private String videoLength;

	@Override
	public String getPath() {
		return "m3u8api/";
	}

	@Override
	public Map<String, String> buildUrlParameter() {
		Map<String, String> parameter = new HashMap<String, String>();
		parameter.put("ahl", adHeadList);
		parameter.put("vl", videoLength);
		parameter.put("atl", adTailList);
		return parameter;
	}

	public void setAdHeadList(String adHeadList) {
		this.adHeadList = adHeadList;
	}

	public void clearAdTailList() {
		this.adTailList = null;
	}

	public void setVideoLength(String videoLength) {
		this.videoLength = videoLength;
	}

	/**
	 * 将服务器返回的数据转化为AdCombineInfo
	 */
	private static AdCombineInfo parseCombineInfo(Object target) {
		// Returns null when the reply is null or not valid JSON, and LeTvAd treats a null result
		// as failure 7003. The reply is cast straight to String.
		AdCombineInfo adStreamUrl = null;
		if (target != null) {
			JSONObject json = null;
			try {
				json = new JSONObject((String) target);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (json != null) {
				adStreamUrl = new AdCombineInfo(json);
			}
		}
		return adStreamUrl;
	}

	@Override
	public Object parseData(Object target) {
		return parseCombineInfo(target);
	}

}
