package com.tellevel.advertisementlib;

import com.tellevel.advertisementlib.pojos.InterstitialAd;

/**
 * Result of one interstitial ad request. The ad may be null when a provider shows its ad by
 * itself and hands nothing back.
 */
public interface InterstitialListener {
    void onAdLoaded(InterstitialAd interstitialAd);

    void onAdFailed();
}
