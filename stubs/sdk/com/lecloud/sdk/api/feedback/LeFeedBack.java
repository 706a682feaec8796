package com.lecloud.sdk.api.feedback;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the LeCloud SDK's play-error feedback (the SDK and its feedback server are not
 * served): the report is only logged.
 */
public class LeFeedBack {

    public static void postPlayError(Context context, Map<String, String> params) {
        Log.w("LeFeedBack", "play error " + params);
    }
}
