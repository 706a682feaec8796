// Stand-in for Tencent MTA analytics (com.tencent.stat.StatService). Analytics is not rebuilt:
// the calls are only logged; nothing is sent.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

public class StatService {
    private static final String TAG = "StatService";

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void trackCustomEvent(Context context, String event, String... args) {
        Log.d(TAG, "event " + event);
    }

    public static void trackCustomBeginEvent(Context context, String event, String... args) {
        Log.d(TAG, "begin " + event);
    }

    public static void trackCustomEndEvent(Context context, String event, String... args) {
        Log.d(TAG, "end " + event);
    }
}
