package com.lecloud.sdk.api.ad.impl;

import android.content.Context;

import com.lecloud.sdk.api.ad.ILeTvAdContext;

/**
 * 广告条件实现类
 *
 */
public final class AdContext implements ILeTvAdContext {

	private Context context;
	/**
	 * AdCombineRequest sends this as its "vl" parameter.
	 */
	private String videoUrl;// 视频地址
	private String arkId;// 接入的Ark平台提供的广告位id
	private String ext;// 扩展字段
	private String sid;// 流id
	/**
	 * The default 0 is treated like 1 (Vod). 2 is Live, 3 is Loop, 4 is Offline.
	 */
	private int adReqType;// 接入端请求的广告类型
	private String vid;// 视频的vid
	/**
	 * This is passed unchanged as ArkAdReqParam.vlen.
	 */
	private String vlen;// 视频时长

	/**
	 * Every field starts null or 0, and no setter validates its input. The context must be set
	 * before an ad data request runs.
	 */
	public AdContext() {
	}

	/**
	 * 获取广告请求类型
	 * @return 广告请求类型
	 */
	@Override
	public int getAdReqType() {
		return adReqType;
	}

	/**
	 * 获取广告id
	 * @return 广告id
	 */
	@Override
	public String getArkId() {
		return arkId;
	}

	@Override
	public Context getContext() {
		return context;
	}

	/**
	 * 获取广告扩展字段
	 * @return 扩展字段
	 */
	@Override
	public String getExt() {
		return ext;
	}

	/**
	 * 获取当前流id
	 * @return 流id
	 */
	@Override
	public String getSid() {
		return sid;
	}

	@Override
	public String getVid() {
		return vid;
	}

	/**
	 * 获取视频url
	 * @return 视频url
	 */
	@Override
	public String getVideoUrl() {
		return videoUrl;
	}

	/**
	 * 获取视频时长
	 * @return 视频时长
	 */
	@Override
	public String getVlen() {
		return vlen;
	}

	/**
	 * 设置广告请求类型
	 * @param adReqType 广告请求类型
	 */
	@Override
	public void setAdReqType(int adReqType) {
		this.adReqType = adReqType;
	}

	/**
	 * 设置广告id
	 * @param arkId 广告id
	 */
	@Override
	public void setArkId(String arkId) {
		this.arkId = arkId;
	}

	@Override
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * 设置广告扩展字段
	 * @param ext 扩展字段
	 */
	@Override
	public void setExt(String ext) {
		this.ext = ext;
	}

	/**
	 * 设置流id
	 * @param sid 流id
	 */
	@Override
	public void setSid(String sid) {
		this.sid = sid;
	}

	/**
	 * 设置视频Vid
	 * @param vid vid
	 */
	@Override
	public void setVid(String vid) {
		this.vid = vid;
	}

	/**
	 *
	 * 设置视频url
	 * @param videoUrl 视频url
	 */
	@Override
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	/**
	 * 设置视频长度
	 * @param vlen 视频长度
	 */
	@Override
	public void setVlen(String vlen) {
		this.vlen = vlen;
	}

}
