package com.tellevel.advertisementlib;

import android.view.View;

/**
 * Result of one banner ad request: the banner view to add to the screen, or a failure.
 */
public interface BannerListener {
    void onAdLoaded(View bannerView);

    void onAdFailed();
}
