package com.cyrelor.android.util;

import java.io.File;

import unnamed.cvr;
import unnamed.cxf;
import unnamed.dgn;

public class CacheManager {

    public static cvr<Long> getSize() {
        return getCommonHttpCacheSize();
    }

    /**
     * 获取内置cache的size
     */
    public static cvr<Long> getCommonHttpCacheSize() {
        // The first callback expands the cache directory into its direct children, while a null or
        // non-directory passes through as is. The second callback maps each entry to its length,
        // with null giving 0.
        cvr<Long> fileSizes = cvr.a(DirectoryManager.getCommonHttpCacheDir())
                .n(new cxf<File, cvr<File>>() {
                    @Override
                    public cvr<File> call(File file) {
                        if (file == null || !file.isDirectory()) {
                            return cvr.a(file);
                        }
                        return cvr.a(file.listFiles());
                    }
                })
                .r(new cxf<File, Long>() {
                    @Override
                    public Long call(File file) {
                        return file != null ? file.length() : 0;
                    }
                });

        return dgn.k(fileSizes);
    }
}
