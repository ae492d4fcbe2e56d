/*
 * Caches AdConfig as remote_ad_config.json, fetched from RemoteConfigUrls.remoteConfigUrl, with
 * timeout set to 24*60*60*1000 = 86,400,000, a day in milliseconds.
 */
package com.tellevel.advertisementlib.data;

import com.tellevel.advertisementlib.constants.RemoteConfigUrls;
import com.tellevel.advertisementlib.pojos.AdConfig;
import com.tellevel.heroescapelib.datasource.FileCacheDataSource;

public class RemoteAdConfigStore extends FileCacheDataSource<AdConfig> {
    public RemoteAdConfigStore() {
        super("remote_ad_config.json");
        timeout = 24*60*60*1000;
        url = RemoteConfigUrls.remoteConfigUrl;
    }
}
