/*
 * Forwards a click on a launch screen view to the ad view's clickAd, so the ad view handles the
 * tap.
 */
package com.tellevel.kivi.ui.activity;

import android.view.View;

import com.tellevel.advertisementlib.ui.AdPlatformView;

class LaunchAdClickListener implements View.OnClickListener {

    final LaunchActivity activity;
    final AdPlatformView adView;

    LaunchAdClickListener(LaunchActivity activity, AdPlatformView adView) {
        this.activity = activity;
        this.adView = adView;
    }

    @Override
    public void onClick(View v) {
        adView.clickAd();
    }
}
