/*
 * Turns each load call into one Appnext SDK object and forwards its callbacks to this library's
 * listeners. A native load keeps its SDK object final, so the load callback, the view binder and
 * destroy all reach that same object. An interstitial's pojo gets a controller that destroys the
 * SDK object, and the ad is shown right after the listener hears of it. The class has no instance
 * fields, and one shared instance serves every caller.
 */
package com.tellevel.advertisementlib;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.nativeads.NativeAdListener;
import com.appnext.nativeads.NativeAdRequest;
import com.appnext.nativeads.NativeAdView;
import com.tellevel.advertisementlib.pojos.InterstitialAd;
import com.tellevel.advertisementlib.pojos.NativeAd;
import com.tellevel.heroescapelib.device.Logger;

import java.util.List;

/**
 * Ad source backed by Appnext for native and interstitial ads. Banners always fail. getName
 * reports "appnext".
 */
public class AppnextProvider extends AdContextHolder {

    private static final String TAG = AppnextProvider.class.getSimpleName();
    /**
     * Created when the class loads; the private constructor keeps it the only instance.
     */
    private static AppnextProvider INSTANCE = new AppnextProvider();

    public static AppnextProvider getInstance() {
        return INSTANCE;
    }

    private AppnextProvider() {
    }

    @Override
    public void loadNative(final Context context, final String placementId, final NativeListener listener) {
        // placementId is passed as the Appnext placement id. The object is final so the callbacks
        // and toNativeAd work on it.
        final com.appnext.nativeads.NativeAd appnextNative = new com.appnext.nativeads.NativeAd(context, placementId);
        appnextNative.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(com.appnext.nativeads.NativeAd ad, AppnextAdCreativeType creativeType) {
                Logger.debug(TAG, "native onAdLoaded");
                if (listener != null) {
                    // Converts the captured appnextNative, not the callback's ad argument.
                    listener.onAdLoaded(toNativeAd(context, placementId, appnextNative));
                }
            }

            @Override
            public void onError(com.appnext.nativeads.NativeAd ad, AppnextError error) {
                // Only the error message is logged; the listener learns of the failure with no
                // reason.
                Logger.error(TAG, "native onError:" + error.getErrorMessage());
                if (listener != null) {
                    listener.onAdFailed();
                }
            }
        });
        // The listener is set before loadAd, so the load's callbacks have a receiver.
        appnextNative.loadAd(new NativeAdRequest());
    }

    @Override
    public void loadBanner(Context context, String placementId, BannerListener listener) {
        // Banners are not served by this source. The listener fails synchronously.
        if (listener != null) {
            listener.onAdFailed();
        }
    }

    @Override
    public void loadInterstitial(Activity activity, String placementId, final InterstitialListener listener) {
        // A new Interstitial for each request, built on the given activity.
        final Interstitial interstitial = new Interstitial(activity, placementId);
        final InterstitialAd interstitialAd = new InterstitialAd();
        // Through this controller the pojo's holder can destroy the SDK interstitial once it is
        // done.
        interstitialAd.setAdController(new InterstitialAd.AdController() {
            @Override
            public void destroy() {
                interstitial.destroy();
            }
        });
        interstitial.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String bannerId, AppnextAdCreativeType creativeType) {
                Logger.debug(TAG, "interstitial adLoaded");
                if (listener != null) {
                    // The listener runs before showAd(), so its code finishes before the ad is
                    // shown.
                    listener.onAdLoaded(interstitialAd);
                }
                // As with the other sources, the interstitial is shown as soon as it loads.
                interstitial.showAd();
            }
        });
        // Failures arrive through this separate callback as a plain string.
        interstitial.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String error) {
                Logger.error(TAG, "interstitial adError:" + error);
                if (listener != null) {
                    listener.onAdFailed();
                }
            }
        });
        interstitial.loadAd();
    }

    @Override
    public String getName() {
        return "appnext";
    }

    /**
     * Copies the Appnext fields into the shared NativeAd pojo with type 3 (APPNEXT_AD). The bound
     * view is wrapped in the NativeAdView that Appnext needs to track it.
     */
    private NativeAd toNativeAd(final Context context, String placementId, final com.appnext.nativeads.NativeAd ad) {
        NativeAd nativeAd = new NativeAd();
        nativeAd.setAdTitle(ad.getAdTitle());
        nativeAd.setAdSocialContext(ad.getAdDescription());
        // The icon and wide-image URLs are copied without the null checks that the AdMob source
        // makes on its URIs.
        nativeAd.setAdIcon(ad.getIconURL());
        nativeAd.setAdCoverImage(ad.getWideImageURL());
        nativeAd.addExtra("btnStr", ad.getCTAText());
        nativeAd.setPlacement(placementId);
        nativeAd.setType(NativeAd.AdType.APPNEXT_AD);
        nativeAd.setViewBounder(new NativeAd.ViewBounder() {
            @Override
            public View boundView(View adView) {
                // Each call wraps the caller's layout in a new NativeAdView and hands that view to
                // the Appnext ad, which is the view to put on screen.
                NativeAdView nativeAdView = new NativeAdView(context);
                nativeAdView.addView(adView);
                ad.setNativeAdView(nativeAdView);
                return nativeAdView;
            }

            @Override
            public View boundMediaView(View mediaView) {
                return mediaView;
            }

            @Override
            public void boundClickableMediaViews(List<View> clickableMediaViews) {
                // Registers the clickable views the caller passes; the AdMob source ignores this
                // list.
                ad.registerClickableViews(clickableMediaViews);
            }
        });
        nativeAd.setActionDelegateController(new NativeAd.ActionDelegateController() {
            @Override
            public void destroy() {
                // Releases the Appnext native ad once the holder of the pojo is done with it.
                ad.destroy();
            }
        });
        return nativeAd;
    }
}
