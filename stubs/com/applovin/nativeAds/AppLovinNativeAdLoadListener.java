// Stand-in for the AppLovin SDK (no registry this build reaches serves it): written from the calls
// in com.tellevel.advertisementlib, public names only. The stand-in ad network has no ads.
package com.applovin.nativeAds;

import java.util.List;

public interface AppLovinNativeAdLoadListener {
    void onNativeAdsLoaded(List<AppLovinNativeAd> nativeAds);

    void onNativeAdsFailedToLoad(int errorCode);
}
