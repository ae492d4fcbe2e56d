package com.tellevel.advertisementlib;

import com.tellevel.advertisementlib.pojos.NativeAd;

/**
 * Result of one native ad request. AdLoader2 passes one to each provider in turn and tells the
 * caller's listener only about the first success or the last failure.
 */
public interface NativeListener {
    void onAdLoaded(NativeAd nativeAd);

    void onAdFailed();
}
