package com.lecloud.sdk.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/**
 * Stand-in for the LeCloud SDK's device helper (the SDK is not served), read from Android.
 */
public class DeviceUtils {

    /** The Android id. */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The device key: the Android id with the brand and model. */
    public static String getDeviceKey(Context context) {
        return getDeviceId(context) + "_" + getBrand() + "_" + getModel();
    }

    /** A uuid that stays the same for the same key. */
    public static String generateUuid(String key) {
        return UUID.nameUUIDFromBytes(String.valueOf(key).getBytes()).toString().replace("-", "");
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null ? "" : info.getMacAddress();
    }
}
