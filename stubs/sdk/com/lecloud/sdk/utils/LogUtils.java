package com.lecloud.sdk.utils;

import android.os.Bundle;

/**
 * Stand-in for the LeCloud SDK's log helper (the SDK is not served): the error report's log text
 * lists the error bundle and the play parameters as key=value lines.
 */
public class LogUtils {

    public static String buildLogContent(Bundle error, Bundle params) {
        StringBuilder sb = new StringBuilder();
        append(sb, error);
        append(sb, params);
        return sb.toString();
    }

    private static void append(StringBuilder sb, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        for (String key : bundle.keySet()) {
            sb.append(key).append('=').append(bundle.get(key)).append('\n');
        }
    }
}
