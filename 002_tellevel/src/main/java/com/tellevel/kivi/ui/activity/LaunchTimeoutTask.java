package com.tellevel.kivi.ui.activity;

import com.tellevel.heroescapelib.device.Logger;

/**
 * Opens MainActivity 2000 ms after the launch ad was requested, unless an ad callback came first.
 */
class LaunchTimeoutTask implements Runnable {

    final LaunchActivity activity;

    LaunchTimeoutTask(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.debug("LaunchActivity", "close page");
        if (!activity.adFinished) {
            activity.openMain();
        }
    }
}
