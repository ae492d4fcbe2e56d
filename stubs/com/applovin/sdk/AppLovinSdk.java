// Stand-in for the AppLovin SDK (no registry this build reaches serves it): written from the calls
// in com.tellevel.advertisementlib, public names only. The stand-in ad network has no ads.
package com.applovin.sdk;

import android.content.Context;

import com.applovin.nativeAds.AppLovinNativeAdService;

public class AppLovinSdk {
    private static AppLovinSdk instance;

    private final AppLovinNativeAdService nativeAdService = new AppLovinNativeAdService();

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public AppLovinNativeAdService getNativeAdService() {
        return nativeAdService;
    }
}
