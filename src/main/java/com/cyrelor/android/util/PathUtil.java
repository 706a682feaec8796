/*
 * Directory paths under the external storage root, computed once when the class loads. Only some
 * end with a slash, so callers must add the separator themselves to SPLASH_IMAGE and
 * SINGLE_IMAGE_DETAIL.
 */
package com.cyrelor.android.util;

import android.os.Environment;

/**
 * 存放图片的地址
 */

public class PathUtil {

    //系统储存的基本位置
    public static final String BasePath = Environment.getExternalStorageDirectory().getPath();

    public static final String SPLASH_IMAGE = BasePath + "/niujiao/splash";

    public static final String SINGLE_IMAGE_DETAIL = BasePath + "/image_detail";

    public static final String CANCEL_ORDER_PATH = BasePath + "/niujiao/cancelorder/";

    public static final String PORTRAIT_SAVE_PATH = BasePath + "/niujiao/portrait/";

    public static final String SAVE_IMAGE_PATH = BasePath + "/niujiao/Camera/";

    public static final String SEND_IMAGE_PATH = BasePath + "/niujiao/send/";


}
