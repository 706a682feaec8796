package com.lecloud.sdk.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Pair;

/**
 * Stand-in for the LeCloud SDK's screen helper (the SDK is not served): width and height in px.
 */
public class ScreenUtils {

    public static Pair<Integer, Integer> getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Pair<Integer, Integer>(dm.widthPixels, dm.heightPixels);
    }
}
