/*
 * Wraps a caller's callback for a single HttpPojo. Success passes the object and extras straight
 * through, and the object must be an HttpPojo or the cast throws. Failure first asks the cache to
 * read the given file as clazz and reports the failure only when that read returns false.
 */
package com.tellevel.heroescapelib.datasource;

import com.tellevel.heroescapelib.pojo.HttpPojo;

import java.io.File;

/**
 * 单个pojo数据的回调，失败时尝试读取缓存
 * <p/>
 */
class PojoCallbackAdapter implements Callback {

    final FileCacheDataSource cache;
    final Callback callback;
    final File file;
    final Class clazz;

    PojoCallbackAdapter(FileCacheDataSource cache, Callback callback, File file, Class clazz) {
        this.cache = cache;
        this.callback = callback;
        this.file = file;
        this.clazz = clazz;
    }

    @Override
    public void onSuccess(Object object, String... extras) {
        deliverPojo((HttpPojo) object, extras);
    }

    public void deliverPojo(HttpPojo pojo, String... extras) {
        if (callback != null) {
            callback.onSuccess(pojo, extras);
        }
    }

    @Override
    public void onFailure(String message, int code) {
        // The cache is handed the caller's own callback, so a cached result reaches the caller
        // directly.
        boolean success = cache.readCacheFile(callback, file, clazz);
        if (!success && callback != null) { // cache could not be read, report the failure
            callback.onFailure(message, code);
        }
    }
}
