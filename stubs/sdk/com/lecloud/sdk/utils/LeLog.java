package com.lecloud.sdk.utils;

import android.util.Log;

/**
 * Stand-in for the LeCloud SDK's log helper (the SDK is not served): writes to Android's log.
 */
public class LeLog {

    public static void dPrint(String tag, String message) {
        Log.d(tag, message);
    }

    public static void ePrint(String tag, String message) {
        Log.e(tag, message);
    }
}
