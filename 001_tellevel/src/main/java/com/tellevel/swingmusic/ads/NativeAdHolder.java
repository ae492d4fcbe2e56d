package com.tellevel.swingmusic.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.tellevel.advertisementlib.AdLoader2;
import com.tellevel.advertisementlib.NativeListener;
import com.tellevel.advertisementlib.pojos.AdPlacement;
import com.tellevel.advertisementlib.pojos.NativeAd;
import com.tellevel.advertisementlib.ui.AdPlatformView;

/**
 * The native ad of one named placement, for list rows. createView returns an empty, hidden
 * container at once; AdLoader2 loads the placement's ad and AdPlatformView lays it out in the
 * container, which then shows. It is the placement-name counterpart of AdPlatformView.createAdView,
 * which finds its ad by placement code.
 */
public class NativeAdHolder {

    private AdPlacement adPlacement;

    public static NativeAdHolder newInstance() {
        return new NativeAdHolder();
    }

    public NativeAdHolder setAdPlacement(AdPlacement adPlacement) {
        this.adPlacement = adPlacement;
        return this;
    }

    /**
     * listener may be null; it hears whether the ad loaded.
     */
    public View createView(final Context context, final NativeListener listener) {
        final FrameLayout container = new FrameLayout(context);
        container.setVisibility(View.GONE);
        AdLoader2.getInstance().loadNativeAd(context, adPlacement, new NativeListener() {
            @Override
            public void onAdLoaded(NativeAd nativeAd) {
                container.addView(new AdPlatformView().setNativeAd(nativeAd).buildView(context));
                container.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onAdLoaded(nativeAd);
                }
            }

            @Override
            public void onAdFailed() {
                if (listener != null) {
                    listener.onAdFailed();
                }
            }
        });
        return container;
    }
}
