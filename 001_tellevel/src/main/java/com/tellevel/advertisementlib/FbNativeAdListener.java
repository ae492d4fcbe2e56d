package com.tellevel.advertisementlib;

import android.app.Activity;
import android.content.Context;

import com.tellevel.advertisementlib.pojos.InterstitialAd;
import com.tellevel.heroescapelib.device.Logger;
import com.ironsource.mediationsdk.EBannerSize;
import com.ironsource.mediationsdk.IronSource;

/**
 * Ad source backed by IronSource. loadNative does nothing, so its listener is never called.
 * getName2 reports "ironsource".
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

    }

    @Override
    public void loadBanner(Context context, String placementId, final BannerListener listener) {
        // The context must be an Activity. Any other Context throws ClassCastException here.
        final com.ironsource.mediationsdk.h banner = IronSource.a((Activity)context, EBannerSize.BANNER);
        banner.setBannerListener(new com.ironsource.mediationsdk.d.b() {
            @Override
            public void a() {
                if(listener != null) {
                    // The listener receives the IronSource banner object itself rather than a
                    // package pojo.
                    listener.onAdLoaded(banner);
                }
            }

            @Override
            public void b() {

            }

            @Override
            public void c() {

            }

            @Override
            public void d() {

            }

            @Override
            public void e() {

            }

            @Override
            public void a(com.ironsource.mediationsdk.logger.b error) {
                Logger.error(TAG, "error:" + error.b());
                if(listener != null) {
                    listener.onAdFailed();
                }

            }
        });
        IronSource.a(banner, placementId);
    }

    @Override
    public void loadInterstitial(Activity activity, final String placementId, final InterstitialListener listener) {

        // Only the no-argument a() callback does anything. Every other callback, including those
        // carrying an error, is empty, so the listener never hears of a failure.
        IronSource.a(new com.ironsource.mediationsdk.d.m() {
            @Override
            public void a() {
                Logger.debug(TAG, "onInterstitialLoaded");
                if (listener != null) {
                    // A fresh, empty InterstitialAd pojo is handed over. It carries no controller.
                    InterstitialAd tmp = new InterstitialAd();
                    listener.onAdLoaded(tmp);
                }

                // placementId is used only here, after the listener has been notified.
                IronSource.l(placementId);
            }

            @Override
            public void a(com.ironsource.mediationsdk.logger.b error) {

            }

            @Override
            public void b() {

            }

            @Override
            public void c() {

            }

            @Override
            public void d() {

            }

            @Override
            public void a_(com.ironsource.mediationsdk.logger.b error) {

            }

            @Override
            public void e() {

            }
        });

        IronSource.g();
    }

    @Override
    public String getName2() {
        return "ironsource";
    }

    @Override
    public void onPlacement(String placement) {
        super.onPlacement(placement);
    }


}
