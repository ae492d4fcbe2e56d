package com.tellevel.advertisementlib;

import com.tellevel.heroescapelib.device.Logger;

/**
 * Receives the config string that AdLoader2.applyConfig hands on, after AdStatsManager. Nothing in
 * the app reads ad events back, so applying a config only records it in the log.
 */
public class AdEventManager {
    private static final String TAG = AdEventManager.class.getSimpleName();
    private static AdEventManager INSTANCE = new AdEventManager();

    public static AdEventManager getInstance() {
        return INSTANCE;
    }

    private AdEventManager() {
    }

    public void applyConfig(String configString) {
        Logger.debug(TAG, "applyConfig:" + configString);
    }
}
