/*
 * Serves banners and interstitials through IronSource's static API behind the AdContextHolder
 * methods. loadBanner creates a banner layout for the given context, which must be an Activity,
 * and hands that layout to the listener once it loads. loadInterstitial installs an IronSource
 * interstitial listener and then starts a load. Once ready, it notifies the listener and shows the
 * ad for placementId. Listeners are called directly from IronSource callbacks.
 */
package com.tellevel.advertisementlib;

import android.app.Activity;
import android.content.Context;

import com.tellevel.advertisementlib.pojos.InterstitialAd;
import com.tellevel.heroescapelib.device.Logger;
import com.ironsource.mediationsdk.EBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;

/**
 * Ad source backed by IronSource. It has no native ads, so loadNative fails at once.
 * getName reports "ironsource".
 */
public class FbNativeAdListener extends AdContextHolder {

    private static final String TAG = FbNativeAdListener.class.getSimpleName();
    static String getTag() {
        return TAG;
    }

    private static FbNativeAdListener INSTANCE = new FbNativeAdListener();

    public static FbNativeAdListener getInstance() {
        return INSTANCE;
    }

    private FbNativeAdListener() {
    }


    @Override
    public void loadNative(Context context, String placementId, NativeListener listener) {
        // No native ads from this source: fail at once so AdLoader2 moves on to the next provider.
        if (listener != null) {
            listener.onAdFailed();
        }
    }

    @Override
    public void loadBanner(Context context, String placementId, final BannerListener listener) {
        // context is cast to Activity, so any other Context throws ClassCastException before a
        // listener is called. The size is fixed at EBannerSize.BANNER.
        final IronSourceBannerLayout banner = IronSource.createBanner((Activity)context, EBannerSize.BANNER);
        banner.setBannerListener(new com.ironsource.mediationsdk.sdk.BannerListener() {
            @Override
            public void onBannerAdLoaded() {
                if(listener != null) {
                    // The banner layout itself is what the listener gets as the loaded ad.
                    listener.onAdLoaded(banner);
                }
            }

            @Override
            public void onBannerAdClicked() {

            }

            @Override
            public void onBannerAdScreenPresented() {

            }

            @Override
            public void onBannerAdScreenDismissed() {

            }

            @Override
            public void onBannerAdLeftApplication() {

            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError error) {
                // Only the error message is logged before the listener is failed.
                Logger.error(TAG, "error:" + error.getErrorMessage());
                if(listener != null) {
                    listener.onAdFailed();
                }

            }
        });
        // The placement id is used only for the banner request. Loading starts after the listener
        // is attached.
        IronSource.loadBanner(banner, placementId);
    }

    @Override
    public void loadInterstitial(Activity activity, final String placementId, final InterstitialListener listener) {

        // The ready callback hands on the ad and the load-failed callback the failure; the other
        // callbacks are empty.
        IronSource.setInterstitialListener(new com.ironsource.mediationsdk.sdk.InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                Logger.debug(TAG, "onInterstitialLoaded");
                if (listener != null) {
                    // A plain InterstitialAd with no controller stands for the IronSource ad.
                    InterstitialAd tmp = new InterstitialAd();
                    listener.onAdLoaded(tmp);
                }

                // The ad is shown right after the listener is told. placementId is used only here,
                // not for the load.
                IronSource.showInterstitial(placementId);
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {
                Logger.error(TAG, "onInterstitialAdLoadFailed:" + error.getErrorMessage());
                if (listener != null) {
                    listener.onAdFailed();
                }
            }

            @Override
            public void onInterstitialAdOpened() {

            }

            @Override
            public void onInterstitialAdClosed() {

            }

            @Override
            public void onInterstitialAdShowSucceeded() {

            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {

            }

            @Override
            public void onInterstitialAdClicked() {

            }
        });

        // The load starts only after the listener is set, so this call's listener gets the ready
        // or failed result. The setter is static, so a later call replaces this listener.
        IronSource.loadInterstitial();
    }

    @Override
    public String getName() {
        return "ironsource";
    }

    @Override
    public void onPlacement(String placement) {
        super.onPlacement(placement);
    }


}
