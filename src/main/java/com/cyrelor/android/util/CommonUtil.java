/*
 * Gathers device and app details and hashes them: md5 gives a lowercase hex digest, and getH and
 * getDeviceId apply it to joined identifiers. The phone, settings and package lookups all take the
 * application Context from NiujiaoApplication.getInstance(), so that instance must exist before
 * any of them is called. The phone reads return an empty IMEI unless READ_PHONE_STATE is granted.
 */
package com.cyrelor.android.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cyrelor.android.NiujiaoApplication;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import android.support.v4.content.ContextCompat;

public class CommonUtil {

    /**
     * Returns 32 lowercase hex characters for the MD5 of the UTF-8 bytes, or an empty string if
     * the algorithm or charset lookup throws.
     */
    public static String md5(String string) {
        String resultString = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(string.getBytes("UTF-8"));
            byte[] byteArray = md.digest();

            StringBuilder sb = new StringBuilder();
            for (byte b : byteArray) {
                // 0xFF & b maps a negative byte to 0..255, and a single hex digit gets a leading
                // zero, so 0x0A becomes 0a and 0xFF stays ff.
                if (Integer.toHexString(0xFF & b).length() == 1) {
                    sb.append("0").append(Integer.toHexString(0xFF & b));
                } else {
                    sb.append(Integer.toHexString(0xFF & b));
                }
            }
            resultString = sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
        }
        return resultString;
    }

    public static String getVersion() {
        return "2.5.2";
    }

    public static int getVersionCode() {
        return 25;
    }

    public static String getImei() {
        Context context = NiujiaoApplication.getInstance().getApplicationContext();
        int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission
                .READ_PHONE_STATE);
        String imeiString = "";
        // checkSelfPermission returns either GRANTED or DENIED, so the IMEI is read only when the
        // permission is granted.
        if (permissionCheck != PackageManager.PERMISSION_DENIED) {
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) { //已被授权
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService
                        (context.TELEPHONY_SERVICE);
                imeiString = telephonyManager.getDeviceId();
            }
        }
        return imeiString;
    }

    public static String getDeviceName() {
        return android.os.Build.MODEL; // 设备型号
    }

    public static String getOSName() {
        return android.os.Build.VERSION.RELEASE; // 系统版本
    }

    public static String getAppMetaData(String key) {
        Context ctx = NiujiaoApplication.getInstance().getApplicationContext();
        String resultData = "";
        if (ctx != null && !TextUtils.isEmpty(key)) {
            try {
                PackageManager packageManager = ctx.getPackageManager();
                if (packageManager != null) {
                    ApplicationInfo app = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                    if (app != null && app.metaData != null) {
                        // Bundle.getString gives null for an absent or non-string key, so callers
                        // may get null as well as the empty string used for an empty key or
                        // missing meta-data.
                        resultData = app.metaData.getString(key);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return resultData;

    }

    public static String getChannelName() {
        return getAppMetaData("UMENG_CHANNEL");
    }

    /**
     * Joins the four inputs without separators and hashes them, keeps the 16 characters at even
     * indices 0, 2, ... 30 of that digest, and hashes those again; swapping two arguments changes
     * the result.
     */
    public static String getH(String version, String deviceId, String imei, String osVersion) {
        String str = md5(version + deviceId + imei + osVersion);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i += 2) {
            sb.append(str.charAt(i));
        }
        return md5(sb.toString());
    }

    /**
     * 反射来调用android.os.SystemProperties的get(String key)方法 去获取设备的系统属性
     *
     * @return 系统属性ro.serialno的值
     */
    private static String getDeviceSerial() {
        String serial = "";
        Class<?> c;
        try {
            // SystemProperties is a hidden class, so it is reached by reflection; invoke ignores
            // its receiver for this static method, and any failure leaves the empty string.
            c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            serial = (String) get.invoke(c, "ro.serialno");
        } catch (Exception ignored) {
        }

        return serial;
    }


    /**
     * 返回由IMEI、ANDROID_ID与序列号生成的设备Id
     *
     * @return 设备Id
     */
    public static String getDeviceId() {
        String serial;
        final String m_szImei;
        Context mContext = NiujiaoApplication.getInstance().getApplicationContext();
        int permissionCheck = ContextCompat.checkSelfPermission(mContext, Manifest.permission
                .READ_PHONE_STATE);
        if (permissionCheck != PackageManager.PERMISSION_DENIED) {
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {  //已被授权
                TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService
                        (mContext.TELEPHONY_SERVICE);
                m_szImei = telephonyManager.getDeviceId();
            } else {
                m_szImei = "";
            }
        } else {
            m_szImei = "";
        }
        serial = m_szImei;
        String m_szAndroidID = Settings.System.getString(mContext.getContentResolver(),
                android.provider.Settings.System.ANDROID_ID);

        // IMEI, ANDROID_ID and ro.serialno are joined in that order before hashing, so the id
        // changes once READ_PHONE_STATE is granted, because the IMEI part stops being empty.
        serial += m_szAndroidID;
        serial += getDeviceSerial();
        serial = md5(serial);

        return serial;
    }

}
