// Stand-in for the AppLovin SDK (no registry this build reaches serves it): written from the calls
// in com.tellevel.advertisementlib, public names only. The stand-in ad network has no ads.
package com.applovin.nativeAds;

import android.content.Context;

import com.applovin.sdk.AppLovinPostbackListener;

public interface AppLovinNativeAd {
    String getTitle();

    String getDescriptionText();

    String getIconUrl();

    String getImageUrl();

    void trackImpression(AppLovinPostbackListener listener);

    void launchClickTarget(Context context);
}
