/*
 * Caches the ad placement config as adplacement.json in an "ads" folder under the external cache
 * dir, using the FileCacheDataSource base. The folder is fixed when the store is constructed.
 */
package com.tellevel.advertisementlib.data;

import com.tellevel.advertisementlib.model.AdPlacementConfig;
import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.datasource.FileCacheDataSource;
import com.tellevel.heroescapelib.device.StorageDirs;

public class AdPlacementStore extends FileCacheDataSource<AdPlacementConfig> {

    public AdPlacementStore() {
        super("adplacement.json");
        // 在构造方法里面设置好 cacheDir 的值
        this.cacheDir = StorageDirs.getExternalCacheDir(AppContext.getInstance().context) + "/ads/";
    }



}
