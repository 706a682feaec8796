package com.lecloud.sdk.utils;

/**
 * Stand-in for the LeCloud SDK's time tracker (the SDK is not served): stop() gives the ms since
 * the last start().
 */
public class TimeTracker {

    private static long startTime;

    public static void start() {
        startTime = System.currentTimeMillis();
    }

    public static long stop() {
        return System.currentTimeMillis() - startTime;
    }
}
