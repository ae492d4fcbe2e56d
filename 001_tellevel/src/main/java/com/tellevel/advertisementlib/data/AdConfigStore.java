/*
 * Supplies an AdConfig through AssetJsonDataSource by pointing it at the file ad_config.json.
 */
package com.tellevel.advertisementlib.data;

import com.tellevel.advertisementlib.pojos.AdConfig;
import com.tellevel.heroescapelib.datasource.AssetJsonDataSource;

public class AdConfigStore extends AssetJsonDataSource<AdConfig> {
    public AdConfigStore() {
        super();
        fileName = "ad_config.json";
    }
}
