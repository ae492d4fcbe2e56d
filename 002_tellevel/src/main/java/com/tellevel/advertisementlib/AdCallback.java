package com.tellevel.advertisementlib;

import com.tellevel.advertisementlib.model.NativeAd2;

/**
 * Result of an AdPlatformView ad: loaded, failed (the ad may be null when none was made) or
 * clicked.
 */
public interface AdCallback {
    void onAdLoaded(NativeAd2 nativeAd2);

    void onAdFailed(NativeAd2 nativeAd2, AdError2 adError2);

    void onAdClicked(NativeAd2 nativeAd2);
}
