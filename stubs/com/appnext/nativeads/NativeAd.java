// Stand-in for the Appnext SDK (no registry this build reaches serves it): written from the calls
// in com.tellevel.advertisementlib, public names only. The stand-in ad network has no ads.
// loadAd reports "No Ads" to the listener on the main thread; the ad's fields stay empty.
package com.appnext.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.appnext.core.AppnextError;

import java.util.List;

public class NativeAd {
    private final Context context;
    private final String placementId;
    private NativeAdListener adListener;
    private NativeAdView nativeAdView;

    public NativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(NativeAdRequest request) {
        final NativeAdListener listener = adListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(NativeAd.this, new AppnextError(AppnextError.NO_ADS));
                }
            }
        });
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdDescription() {
        return null;
    }

    public String getIconURL() {
        return null;
    }

    public String getWideImageURL() {
        return null;
    }

    public String getCTAText() {
        return null;
    }

    public void setNativeAdView(NativeAdView nativeAdView) {
        this.nativeAdView = nativeAdView;
    }

    public void registerClickableViews(List<View> views) {
    }

    public void destroy() {
        adListener = null;
        nativeAdView = null;
    }
}
