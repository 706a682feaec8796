/*
 * Returns the total byte size of the common HTTP cache directory as an RxJava Observable that
 * emits one Long. The directory is expanded into its direct entries, each is mapped to
 * File.length, and MathObservable.sumLong adds them up. Subdirectories are counted by their own
 * length and are not descended into.
 */
package com.cyrelor.android.util;

import java.io.File;
import rx.Observable;
import rx.functions.Func1;
import rx.observables.MathObservable;

public class CacheManager {

    public static Observable<Long> getSize() {
        return getCommonHttpCacheSize();
    }

    /**
     * 获取内置cache的size
     */
    public static Observable<Long> getCommonHttpCacheSize() {
        Observable<Long> fileSizes = Observable.just(DirectoryManager.getCommonHttpCacheDir())
                .flatMap(new Func1<File, Observable<File>>() {
                    @Override
                    public Observable<File> call(File file) {
                        // A null or non-directory value is passed through as is, so it counts as 0
                        // or as its own length.
                        if (file == null || !file.isDirectory()) {
                            return Observable.just(file);
                        }
                        return Observable.from(file.listFiles());
                    }
                })
                .map(new Func1<File, Long>() {
                    @Override
                    public Long call(File file) {
                        return file != null ? file.length() : 0;
                    }
                });

        return MathObservable.sumLong(fileSizes);
    }
}
