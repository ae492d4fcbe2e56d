package com.tellevel.advertisementlib.placement;

import com.tellevel.advertisementlib.model.AdConfigManager;
import com.tellevel.heroescapelib.datasource.Callback;

import java.util.List;

/**
 * Raw Callback: onSuccess gets an untyped object, and the cast to List<AdConfigManager> is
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
        // Assumes the store delivers a List of AdConfigManager. Anything else fails with
        // ClassCastException inside handleResult's loop.
        handleResult((List<AdConfigManager>) object, responseInfo);
    }


    /**
     * placements must be non-null. Null items are skipped.
     */
    public void handleResult(final List<AdConfigManager> placements, String... responseInfo) {
        // 查找配置项
        AdConfigManager config = null;
        // The first item with a matching id wins. Later duplicates are ignored.
        for (final AdConfigManager item: placements) {
            if (item != null && item.getId() == placementId) {
                config = item;
                break;
            }
        }

        if (config != null) {
            // Decode first, then fill the gaps with plain defaults. The reverse order would XOR
            // the defaults.
            repository.decryptIds(config);
            repository.fillDefaults(config);
        }
        
        // With a null callback, lookup and decoding still run, but nothing is reported.
        if (callback != null) {
            if (config != null) {
                callback.onSuccess(config);
            }
            else {
                // No match in the cached list falls back to ids built from local constants.
                final AdConfigManager placement = repository.buildPlacement(placementId);
                if (placement != null) {
                    callback.onSuccess(placement);
                }
                else {
                    callback.onFailure("no matched ad placement,check your placement code", -1);
                }
            }
        }
    }

    /**
     * A failed read is reported to the caller as success with the local fallback placement.
     */
    @Override
    public void onFailure(String message, int errorCode) {

        // 创建默认广告位
        final AdConfigManager placement = repository.buildPlacement(placementId);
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
