/*
 * Configures a file-cached source of BaseConfiguration read from the app configuration endpoint.
 * It is stored as app_configuration.json in a config folder of external cache storage.
 */
package com.tellevel.kivi.datasource.config;

import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.datasource.FileCacheDataSource;
import com.tellevel.heroescapelib.device.StorageDirs;
import com.tellevel.kivi.endpoints.ApiUrls;
import com.tellevel.kivi.pojo.config.BaseConfiguration;

public class AppConfigurationDataSource extends FileCacheDataSource<BaseConfiguration> {

    private static final String CONFIG_FILE_NAME = "app_configuration.json";

    public AppConfigurationDataSource() {
        super(CONFIG_FILE_NAME);
        this.url = ApiUrls.KiviEndpoints.QUERY_APP_CONFIGURATION_URL;
        this.cacheDir = StorageDirs.getExternalCacheDir(AppContext.getInstance().context) + "/config/";
        // The folder is passed to ensureDirExists once, at construction. The 7,200,000 ms timeout
        // below equals two hours.
        StorageDirs.ensureDirExists(this.cacheDir);
        this.timeout = 7200000;
    }

}
