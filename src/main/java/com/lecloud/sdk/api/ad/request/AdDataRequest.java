/*
 * Builds an ark ad request from an ILeTvAdContext and gets pre-roll ad data from the ad library
 * when the request runs; LeTvAd sets the context and the delegate before executing it.
 */
package com.lecloud.sdk.api.ad.request;

import android.provider.Settings;

import com.lecloud.sdk.api.ad.ILeTvAdContext;
import com.lecloud.sdk.utils.DeviceUtils;
import com.letv.adlib.model.services.CommonAdDataService;
import com.letv.adlib.sdk.types.ArkAdReqParam;
import com.letv.adlib.sdk.utils.IPlayerStatusDelegate;

import java.util.HashMap;

public final class AdDataRequest extends AdBaseRequest {

	private ILeTvAdContext adContext;
	private IPlayerStatusDelegate playerStatusDelegate;

	public void setAdContext(ILeTvAdContext adContext) {
		this.adContext = adContext;
	}

	public void setPlayerStatusDelegate(IPlayerStatusDelegate playerStatusDelegate) {
		this.playerStatusDelegate = playerStatusDelegate;
	}

	/**
	 * The context must be set and hold an Android Context, which supplies the device key for the
	 * uuid and the ANDROID_ID.
	 */
	@Override
	protected Object doInBackground(Object... params) {

		ArkAdReqParam mAdParam = new ArkAdReqParam();

		mAdParam.arkId = adContext.getArkId();// 设置arkid
		mAdParam.ext = adContext.getExt();// 额外参数
		mAdParam.streamId = adContext.getSid(); // 流id

		mAdParam.uuid = DeviceUtils.generateUuid(DeviceUtils.getDeviceKey(adContext.getContext()));// uuid

		mAdParam.vlen = adContext.getVlen();// 视频时长
		mAdParam.vid = adContext.getVid();

		// 设备信息
		mAdParam.dynamicParams = new HashMap<String, String>();
		mAdParam.dynamicParams.put("androidId", Settings.Secure.getString(adContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID));// 设备信息

		// The zone is pre-roll whatever the request type.
		mAdParam.adZoneType = ArkAdReqParam.LetvAdZoneType.PREROLL;

		// Maps the context's type: 1 vod, 2 live, 3 loop, 4 offline; any other value, such as 0,
		// falls back to vod.
		switch (adContext.getAdReqType()) {
			case 1:
				mAdParam.adReqType = ArkAdReqParam.AdReqType.REQ_Vod;
				break;
			case 2:
				mAdParam.adReqType = ArkAdReqParam.AdReqType.REQ_Live;
				break;
			case 3:
				mAdParam.adReqType = ArkAdReqParam.AdReqType.REQ_Loop;
				break;
			case 4:
				mAdParam.adReqType = ArkAdReqParam.AdReqType.REQ_Offline;
				break;
			default:
				mAdParam.adReqType = ArkAdReqParam.AdReqType.REQ_Vod;
				break;
		}

		if (playerStatusDelegate != null) {
			// 设置播放器状态代理
			mAdParam.iPlayerStatusDelegate = playerStatusDelegate;
		}

		// 获取广告数据
		return CommonAdDataService.getAdData((mAdParam));
	}

}
