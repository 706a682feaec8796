/*
 * Offers logging calls such as log, debug, warn and analytics under LOG_TAG, but every method body
 * is empty. Calls here have no effect, and only the caller's work of building message strings or
 * varargs arrays still runs.
 */
package com.cyrelor.android.util;

public class TLog {
    public static final String LOG_TAG = "jingniu";

    public static final void log(String msg) {
    }

    public static final void log(String tag, String msg) {
    }

    public static final void log(String msg, Object... args) {
    }

    public static final void debug(String msg, Object... args) {
    }

    public static final void info(String msg) {
    }

    public static final void logv(String msg) {
    }

    public static final void error(String msg) {
    }

    public static final void warn(String msg) {
    }

    public static final void warn(String msg, Object... args) {
    }

    public static final void analytics(String content) {
    }
}
