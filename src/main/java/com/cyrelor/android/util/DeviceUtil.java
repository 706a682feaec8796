/*
 * Reports whether the system feature list from the given PackageManager contains the camera flash
 * feature. A null manager, a null list or no match gives false, and null entries are skipped.
 */
package com.cyrelor.android.util;

import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;

/**
 * 设备相关工具类
 */
public class DeviceUtil {

    public static boolean isSupportCameraLed(PackageManager pm) {
        if (pm != null) {
            FeatureInfo[] featuresList = pm.getSystemAvailableFeatures();
            if (featuresList != null) {
                for (FeatureInfo f : featuresList) {
                    if (f != null && PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) { // 判断设备是否支持闪光灯
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
