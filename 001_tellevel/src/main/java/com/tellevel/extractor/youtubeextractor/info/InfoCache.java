/*
 * Keeps a process-wide cache of NewPipe Info objects, keyed by service id plus URL, in one static
 * LruCache of 60 entries. Every public method synchronizes on that cache, so the singleton can be
 * shared across threads. Each entry records an absolute expiry time from CachePolicy when
 * inserted. A lookup treats an expired entry as a miss and removes it, and evictExpired sweeps all
 * expired entries and then trims the rest to 30.
 */
package com.tellevel.extractor.youtubeextractor.info;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.LruCache;

import java.util.Map;

import org.schabi.newpipe.extractor.Info;

public final class InfoCache {
    private static final int maxEntries = 60;
    private static final int trimEntries = 30;
    private static final boolean logging = false;
    private static final InfoCache instance = new InfoCache();
    private static final LruCache<String, CacheEntry> entries = new LruCache(60);
    private final String tag = getClass().getSimpleName();

    private InfoCache() {
    }

    public static InfoCache getInstance() {
        return instance;
    }

    @Nullable
    public Info getInfo(int serviceId, @NonNull String url) {
        synchronized (entries) {
            return lookup(entries, cacheKey(serviceId, url));
        }
    }

    public void putInfo(int serviceId, @NonNull String url, @NonNull Info info) {
        // The lifetime is looked up by info.getServiceId(), while the key uses the serviceId
        // argument.
        long expiration = CachePolicy.cacheDuration(info.getServiceId());

        synchronized (entries) {
            CacheEntry entry = new CacheEntry(info, expiration);
            entries.put(cacheKey(serviceId, url), entry);
        }
    }

    public void removeInfo(int serviceId, @NonNull String url) {
        synchronized (entries) {
            entries.remove(cacheKey(serviceId, url));
        }
    }

    public void clear() {
        synchronized (entries) {
            entries.evictAll();
        }
    }

    public void evictExpired() {
        synchronized (entries) {
            removeExpired(entries);
            // After expired entries go, least recently used ones are evicted until at most 30
            // remain.
            entries.trimToSize(30);
        }
    }

    public long size() {
        synchronized (entries) {
            return entries.size();
        }
    }

    @NonNull
    private static String cacheKey(int serviceId, @NonNull String url) {
        // Plain concatenation: serviceId 3 and url "abc" give "3abc".
        return serviceId + url;
    }

    private static void removeExpired(@NonNull LruCache<String, CacheEntry> cache) {
        // Iterating a snapshot copy lets entries be removed from the live cache during the loop.
        for (Map.Entry<String, CacheEntry> entry : cache.snapshot().entrySet()) {
            CacheEntry value = entry.getValue();
            if (value != null && value.isExpired()) {
                cache.remove(entry.getKey());
            }
        }
    }

    @Nullable
    private static Info lookup(@NonNull LruCache<String, CacheEntry> cache, @NonNull String key) {
        CacheEntry entry = cache.get(key);
        if (entry == null) {
            return null;
        }
        if (entry.isExpired()) {
            cache.remove(key);
            return null;
        }
        return entry.info;
    }

    private static final class CacheEntry {
        private final Info info;
        private final long expiresAt;

        private CacheEntry(@NonNull Info info, long duration) {
            // The duration is in milliseconds and is added to the current time once; 60000 means
            // the entry expires one minute after putInfo.
            this.expiresAt = (System.currentTimeMillis() + duration);
            this.info = info;
        }

        private boolean isExpired() {
            return System.currentTimeMillis() > expiresAt;
        }
    }
}
