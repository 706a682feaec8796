/*
 * Builds the query parameters for the cloud VOD request, including an MD5 signature. setParams
 * stores values taken from the request bundle, and setNonce replaces the random value. buildParams
 * puts fixed and stored fields into a map and signs a subset of them. The nonce starts as whole
 * seconds at construction and stays until setNonce changes it.
 */
package com.lecloud.sdk.api.md.provider;

import com.lecloud.sdk.config.LeCloudPlayerConfig;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class VodSignParams {

	private String nonce = "";
	private String userKey = null;
	private String uuid = null;
	private String vuid = null;
	private String payerName = "";
	private String checkCode = "";
	private String playParam;

	public VodSignParams() {
		this.nonce = String.valueOf(System.currentTimeMillis() / 1000);
	}

	/**
	 * MD5
	 */
	public static String md5(String string) {
		byte[] hash;
		try {
			// getBytes uses the platform default charset, so the digest depends on that charset
			// for non-ASCII input.
			hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		}

		// Each byte becomes two lowercase hex digits: 0x0A gets a leading "0" to give "0a", and
		// 0xFF gives "ff", so the result is always 32 characters.
		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}


	/**
	 * 点播sign算法
	 */
	private static String sign(Map<String, String> data) {
		List<String> keys = new ArrayList<String>(data.keySet());
		// Sorting fixes the order regardless of HashMap iteration. The signed keys come out as cf,
		// format, ran, uu, ver, vu, giving "cfandroidformatjsonran<nonce>uu<uuid>ver2.1vu<vuid>".
		Collections.sort(keys);

		StringBuffer buffer = new StringBuffer();
		try {
			for (String key : keys) {			
				String value = data.get(key);		
				//需要 uuid 跟 vu
				if(key.equals("cf") || key.equals("format") ||  key.equals("ran")
						|| key.equals("uu") || key.equals("vu") || key.equals("ver")) {
					// Key and value are joined with no separator, and a null value such as a
					// missing uuid is appended as the text "null".
					buffer.append(key).append(value);	
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		// A fixed suffix is appended after the sorted pairs, and the whole string is hashed.
		buffer.append("YOUR_SIGN_SECRET");
		return md5(buffer.toString());
	}

	/**
	 * 获取去请求参数
	 */
	public final Map<String, String> buildParams() {
		Map<String, String> data = new HashMap<String, String>();	
		data.put("cf", "android");
		data.put("format", "json");
		data.put("ran", nonce);
		data.put("uu", uuid);
		data.put("vu", vuid);
		data.put("ver", "2.1");
		data.put("pver", "android_1.0.1");
		data.put("payer_name", payerName);
		data.put("check_code", checkCode); 
		data.put("plat", "android2.1"); 
		// The signature is computed once the six signed fields are in the map; p, playid, pf and
		// spf are added afterwards and are not covered by it.
		data.put("sign", sign(data));
		data.put("p", playParam);
		data.put("playid", "0");
		data.put("pf","android");
		data.put("spf", LeCloudPlayerConfig.getInstance().getSpf());		
		return data;
	}

	public final void setParams(String userKey, String uuid, String vuid,
			String payerName, String checkCode, String playParam) {
		this.userKey = userKey;
		this.uuid = uuid;
		this.vuid = vuid;
		this.payerName = payerName;
		this.checkCode = checkCode;
		this.playParam = playParam;
	}

	public final void setNonce(String nonce) {
		this.nonce = nonce;
	}
}
