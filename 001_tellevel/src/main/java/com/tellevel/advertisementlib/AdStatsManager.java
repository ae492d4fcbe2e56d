package com.tellevel.advertisementlib;

import com.tellevel.heroescapelib.device.Logger;

/**
 * Receives the config string that AdLoader2.applyConfig hands on. Nothing in the app reads ad
 * stats back, so applying a config only records it in the log.
 */
public class AdStatsManager {
    private static final String TAG = AdStatsManager.class.getSimpleName();
    private static AdStatsManager INSTANCE = new AdStatsManager();

    public static AdStatsManager getInstance() {
        return INSTANCE;
    }

    private AdStatsManager() {
    }

    public void applyConfig(String configString) {
        Logger.debug(TAG, "applyConfig:" + configString);
    }
}
