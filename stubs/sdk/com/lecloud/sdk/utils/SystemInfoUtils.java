package com.lecloud.sdk.utils;

import android.os.Build;

/**
 * Stand-in for the LeCloud SDK's system info helper (the SDK is not served): the system's
 * version, CPU ABI and hardware.
 */
public class SystemInfoUtils {

    public static String getSystemInfo() {
        return Build.VERSION.RELEASE + "_" + Build.SUPPORTED_ABIS[0] + "_" + Build.HARDWARE;
    }
}
