// Stand-in for the AppLovin SDK (no registry this build reaches serves it): written from the calls
// in com.tellevel.advertisementlib, public names only. The stand-in ad network has no ads.
// Every load reports "no fill" on the main thread.
package com.applovin.nativeAds;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinErrorCodes;

public class AppLovinNativeAdService {

    public void loadNativeAds(int numberOfAdsToLoad, final AppLovinNativeAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNativeAdsFailedToLoad(AppLovinErrorCodes.NO_FILL);
                }
            }
        });
    }
}
