/*
 * Keeps the ad context and listener shared by ad types; init and getAdData do nothing here, so a
 * subclass such as LeTvAd supplies the real behavior.
 */
package com.lecloud.sdk.api.ad.impl;

import android.content.Context;

import com.lecloud.sdk.api.ad.IAd;
import com.lecloud.sdk.api.ad.IAdContext;
import com.lecloud.sdk.listener.AdListener;

public class BaseAd implements IAd {

	private IAdContext adContext;
	public AdListener adListener;

	public BaseAd(IAdContext adContext) {
		this.adContext = adContext;
	}

	@Override
	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}
	/**
	 * 初始化广告
	 */
	@Override
	public void init(Context context){};
	/**
	 * 获取广告数据
	 */
	@Override
	public void getAdData(){};

}
