// Stand-in for the CloudTech (YeahMobi) ads SDK (no registry this build reaches serves it): written
// from the calls in com.tellevel.advertisementlib, public names only. The stand-in ad network has
// no ads.
package com.cloudtech.ads.callback;

import com.cloudtech.ads.core.CTNative;
import com.cloudtech.ads.vo.AdsNativeVO;

public abstract class CTAdEventListener {
    public abstract void onAdviewGotAdSucceed(CTNative result);

    public abstract void onAdsVoGotAdSucceed(AdsNativeVO result);

    public abstract void onInterstitialLoadSucceed(CTNative result);

    public abstract void onAdviewGotAdFail(CTNative result);

    public abstract void onAdviewIntoLandpage(CTNative result);

    public abstract void onStartLandingPageFail(CTNative result);

    public abstract void onAdviewDismissedLandpage(CTNative result);

    public abstract void onAdviewClicked(CTNative result);

    public abstract void onAdviewClosed(CTNative result);

    public abstract void onAdviewDestroyed(CTNative result);
}
