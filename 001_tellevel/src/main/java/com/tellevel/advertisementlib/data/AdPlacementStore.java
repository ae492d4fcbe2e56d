/*
 * Caches an AdPlacement as adplacement.json in an ads subfolder of the external cache directory,
 * whose path is built from AppContext's context at construction.
 */
package com.tellevel.advertisementlib.data;

import com.tellevel.advertisementlib.pojos.AdPlacement;
import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.datasource.FileCacheDataSource;
import com.tellevel.heroescapelib.device.StorageDirs;

public class AdPlacementStore extends FileCacheDataSource<AdPlacement> {
    public AdPlacementStore() {
        super( "adplacement.json");
        cacheDir = StorageDirs.getExternalCacheDir(AppContext.getInstance().context) + "/ads/";
    }
}
