/*
 * Caches the app configuration fetched from the configuration query endpoint as a JSON file in a
 * config folder under the external cache directory, with a two-hour maximum age.
 */
package com.tellevel.swingmusic.config;

import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.datasource.FileCacheDataSource;
import com.tellevel.heroescapelib.device.StorageDirs;
import com.tellevel.swingmusic.constants.ServerUrls;
import com.tellevel.swingmusic.pojo.config.BaseConfiguration;

public class AppConfigCache extends FileCacheDataSource<BaseConfiguration> {

    private static final String CONFIG_FILE_NAME = "app_configuration.json";

    public AppConfigCache() {
        super(CONFIG_FILE_NAME);
        this.url = ServerUrls.ApiEndpoints.queryAppConfigurationUrl;
        this.cacheDir = StorageDirs.getExternalCacheDir(AppContext.getInstance().context) + "/config/";
        // The folder is created here, at construction, before the base cache can read or write the
        // file.
        StorageDirs.ensureDirExists(this.cacheDir);
        // 2 * 60 * 60 * 1000 = 7,200,000 ms, which is two hours.
        this.maxAgeMillis = 2 * 60 * 60 * 1000;
    }
}
