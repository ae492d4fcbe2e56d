// Stand-in for the ironSource mediation SDK (no registry this build reaches serves it): written
// from the calls in com.tellevel.advertisementlib, public names only. The stand-in ad network has
// no ads.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

/**
 * The view a banner is shown in; stays empty here.
 */
public class IronSourceBannerLayout extends FrameLayout {
    private final EBannerSize size;
    private BannerListener bannerListener;

    public IronSourceBannerLayout(Activity activity, EBannerSize size) {
        super(activity);
        this.size = size;
    }

    public void setBannerListener(BannerListener listener) {
        this.bannerListener = listener;
    }

    public BannerListener getBannerListener() {
        return bannerListener;
    }
}
