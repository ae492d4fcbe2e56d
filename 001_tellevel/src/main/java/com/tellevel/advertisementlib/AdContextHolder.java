package com.tellevel.advertisementlib;

import android.app.Activity;
import android.content.Context;

/**
 * One ad platform of the waterfall. AdConfigManager picks the providers by platform name and
 * AdLoader2 asks them in order; each one reports through its listener, failures included, so the
 * next provider can be asked.
 */
public abstract class AdContextHolder {

    public abstract void loadNative(Context context, String placementId, NativeListener listener);

    public abstract void loadBanner(Context context, String placementId, BannerListener listener);

    public abstract void loadInterstitial(Activity activity, String placementId, InterstitialListener listener);

    /**
     * The platform name; AdPlacement holds the placement ids under this key.
     */
    public abstract String getName();

    /**
     * Called with a placement name; providers may override it and call through. There is nothing
     * to do here.
     */
    public void onPlacement(String placement) {
    }
}
