/*
 * Wraps a list callback with a file-cache fallback. Success passes the list straight through.
 * Failure first tries the cached file through readCacheList, which delivers to the same callback,
 * and the original error is reported only when that read returns false.
 */
package com.tellevel.heroescapelib.datasource;

import java.io.File;
import java.util.List;

/**
 * 列表数据的回调，失败时尝试读取缓存
 * <p/>
 */
class CacheFallbackCallback implements Callback {

    final FileCacheDataSource cache;
    final Callback callback;
    final File file;
    final Class clazz;

    CacheFallbackCallback(FileCacheDataSource cache, Callback callback, File file, Class clazz) {
        this.cache = cache;
        this.callback = callback;
        this.file = file;
        this.clazz = clazz;
    }

    @Override
    public void onSuccess(Object object, String... extras) {
        deliverList((List) object, extras);
    }

    public void deliverList(List list, String... extras) {
        // A null callback is allowed; the list is then dropped.
        if (callback != null)
            callback.onSuccess(list, extras);
    }

    @Override
    public void onFailure(String message, int code) {
        boolean success = cache.readCacheList(callback, file, clazz);
        if (!success && callback != null) { // cache could not be read, report the failure
            callback.onFailure(message, code);
        }
    }
}
