/*
 * Adapts a raw datasource Callback. It receives the whole placement list from the store and picks
 * the entry whose id matches the requested placement. PlacementFactory then decrypts and completes
 * that entry, and the result is forwarded to the caller's callback as one AdPlacementConfig. When
 * nothing matches, or the query fails, it falls back to a placement built locally from the
 * built-in ids.
 */
package com.tellevel.advertisementlib.placement;

import com.tellevel.advertisementlib.model.AdPlacementConfig;
import com.tellevel.heroescapelib.datasource.Callback;

import java.util.List;

/**
 * Raw Callback: onSuccess gets an untyped object, and the cast to List<AdPlacementConfig> is
 * unchecked.
 */
class FetchCallback implements Callback {
    
    final PlacementFactory repository;
    final int       placementId;
    final Callback  callback;

    FetchCallback(final PlacementFactory repository, int placementId, final Callback callback) {
        this.repository  = repository;
        this.placementId = placementId;
        this.callback    = callback;
    }

    @Override
    public void onSuccess(Object object, String... responseInfo) {
        // Assumes the store delivers a List of AdPlacementConfig. Anything else fails with
        // ClassCastException inside handleResult's loop.
        handleResult((List<AdPlacementConfig>) object, responseInfo);
    }


    public void handleResult(final List<AdPlacementConfig> placements, String... responseInfo) {
        // 查找配置项
        AdPlacementConfig config = null;
        // The first non-null entry with the requested id wins, so later duplicates are ignored; a
        // null list throws here.
        for (final AdPlacementConfig item: placements) {
            if (item != null && item.getId() == placementId) {
                config = item;
                break;
            }
        }

        if (config != null) {
            // Decryption must run before defaults are filled: the built-in ids are plain text, and
            // filling them first would XOR them too.
            repository.decryptIds(config);
            repository.fillDefaults(config);
        }
        
        // With a null callback, the matched config is still decrypted and completed, but nothing
        // is delivered.
        if (callback != null) {
            if (config != null) {
                callback.onSuccess(config);
            }
            else {
                final AdPlacementConfig placement = repository.buildPlacement(placementId);
                if (placement != null) {
                    callback.onSuccess(placement);
                }
                else {
                    callback.onFailure("no matched ad placement,check your placement code", -1);
                }
            }
        }
    }

    @Override
    public void onFailure(String message, int errorCode) {

        // 创建默认广告位
        final AdPlacementConfig placement = repository.buildPlacement(placementId);
        if (callback != null) {

            if (placement != null) {
                callback.onSuccess(placement);
            }
            else {
                callback.onFailure("no matched ad placement,check your placement code", -1);
            }
        }

    }
}
