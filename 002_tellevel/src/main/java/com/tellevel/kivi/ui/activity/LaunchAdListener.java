/*
 * Routes either outcome of the launch interstitial to LaunchActivity, sharing its destroyed,
 * adFinished and interstitialAd fields.
 */
package com.tellevel.kivi.ui.activity;

import com.tellevel.advertisementlib.InterstitialListener;
import com.tellevel.advertisementlib.pojos.InterstitialAd;

/**
 * Either outcome of the launch interstitial opens MainActivity.
 */
class LaunchAdListener implements InterstitialListener {

    final LaunchActivity activity;

    LaunchAdListener(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        // An ad that arrives after the screen is destroyed is released, and nothing opens.
        if (activity.destroyed) {
            ad.destroy();
            return;
        }
        activity.openMain();
        // Marks the ad path as done, so LaunchTimeoutTask no longer opens MainActivity.
        activity.adFinished = true;
        activity.interstitialAd = ad;
    }

    @Override
    public void onAdFailed() {
        activity.openMain();
        activity.adFinished = true;
    }
}
