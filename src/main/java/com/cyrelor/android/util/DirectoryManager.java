package com.cyrelor.android.util;

import android.content.Context;
import android.os.Environment;

import com.cyrelor.android.NiujiaoApplication;

import java.io.File;

/**
 * 文件目录管理类
 */
public class DirectoryManager {

    private static final String DIR_HTTP_COMMON = "Http_Common";// http缓存
    private static final String DIR_HTTP_DOWNLOAD = "Http_Download";// http下载缓存
    /**
     * Read once when the class loads, so the application instance must exist before any method
     * here is first used.
     */
    private static Context context = NiujiaoApplication.getInstance().getApplicationContext();

    /**
     * 获取外部缓存目录下的http缓存目录，不存在时创建
     *
     * @return 缓存目录
     */
    public static File getInnerCacheDir() {
        // getExternalCacheDir may return null. In that case the internal cache directory is
        // used instead. The result of mkdirs is not checked.
        File file = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), DIR_HTTP_COMMON);
        if (!file.exists())
            file.mkdirs();
        return file;
    }

    /**
     * 获取外部缓存目录下的http缓存目录，不存在时创建
     *
     * @return 缓存目录
     */
    public static File getCommonHttpCacheDir() {
        // Resolves to the same directory as getInnerCacheDir.
        File file = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), DIR_HTTP_COMMON);
        if (!file.exists())
            file.mkdirs();
        return file;
    }

    /**
     * 获取应用外部文件目录下的下载目录，不存在时创建
     *
     * @return 下载目录，可能为null
     **/
    public static File getSystemDownloadDir() {
        // Null when external storage is unavailable, and then returned as is.
        File file = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (file != null && !file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 获取外部缓存目录下的http下载目录，不存在时创建
     *
     * @return 下载目录
     **/
    public static File getDownloadHttpCacheDir() {
        // Same internal cache fallback as getInnerCacheDir when external storage is unavailable.
        File file = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), DIR_HTTP_DOWNLOAD);
        if (!file.exists())
            file.mkdirs();
        return file;
    }


}
