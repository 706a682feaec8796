/*
 * Shared constants: a debug switch, a cache header key, splash keys and the page size, kept as a
 * string.
 */
package com.cyrelor.android.util;

public interface Constants {

    // 是否开启DEBUG模式
    boolean DEBUG = false;

    String KEY_HEADER_CACHE = "ok_header_cache_type";

    String SPLASH_ID = "splashid";
    String SPLASH_PATH = "splashpath";

    String PAGE_SIZE = "15";


}
