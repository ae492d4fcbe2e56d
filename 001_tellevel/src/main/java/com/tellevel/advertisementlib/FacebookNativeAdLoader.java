package com.tellevel.advertisementlib;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.ad;
import android.view.View;
import android.view.ViewGroup;

import com.tellevel.advertisementlib.pojos.InterstitialAd;
import com.tellevel.advertisementlib.pojos.MyAd;
import com.tellevel.advertisementlib.pojos.NativeAd;
import com.tellevel.heroescapelib.device.Logger;
import com.inmobi.ads.InMobiAdRequestStatus;

import java.util.Map;

import org.json.JSONObject;

/**
 * Ad source built on InMobi SDK classes. The single instance is reached through getInstance2, and
 * getName2 reports "inmobi".
 */
public class FacebookNativeAdLoader extends AdContextHolder {

    private static final String TAG = FacebookNativeAdLoader.class.getSimpleName();
    static String getTag() {
        return TAG;
    }

    private static FacebookNativeAdLoader INSTANCE = new FacebookNativeAdLoader();

    /**
     * Holds the interstitial from the most recent loadInterstitial. A later call replaces it.
     */
    private  com.inmobi.ads.a_2 inMobiNative;

    public static FacebookNativeAdLoader getInstance2() {
        return INSTANCE;
    }

    private FacebookNativeAdLoader() {
    }

    @Override
    public void loadNative(final Context context, String placementId, final NativeListener listener) {
        // placementId must be a decimal long. Long.parseLong throws NumberFormatException for null
        // or non-numeric text before any request is made.
        final com.inmobi.ads.b_2 nativeRequest = new com.inmobi.ads.b_2(context, Long.parseLong(placementId), new com.inmobi.ads.b_2.c() {
            @Override
            public void onAdLoadSucceeded(@ad com.inmobi.ads.b_2 ad) {
                Logger.debug(TAG, "InMobiNative loaded~");
                // Called directly on the SDK callback thread, not posted to the main handler.
                if(listener != null) {
                    NativeAd tmp = toNativeAd(ad);
                    listener.onAdLoaded(tmp);
                }
            }

            @Override
            public void onAdLoadFailed(@ad com.inmobi.ads.b_2 ad, @ad InMobiAdRequestStatus inMobiAdRequestStatus) {
                Logger.error(TAG, inMobiAdRequestStatus.b());
                if(listener != null) {
                    listener.onAdFailed();
                }
            }

            @Override
            public void a(com.inmobi.ads.b_2 ad) {

            }

            @Override
            public void b(com.inmobi.ads.b_2 ad) {

            }

            @Override
            public void c(com.inmobi.ads.b_2 ad) {

            }

            @Override
            public void d(com.inmobi.ads.b_2 ad) {

            }

            @Override
            public void e(@ad com.inmobi.ads.b_2 ad) {

            }

            @Override
            public void f(@ad com.inmobi.ads.b_2 ad) {

            }

            @Override
            public void g(@ad com.inmobi.ads.b_2 ad) {

            }

            @Override
            public void h(@ad com.inmobi.ads.b_2 ad) {

            }

            @Override
            public void i(@ad com.inmobi.ads.b_2 ad) {

            }
        });

        nativeRequest.a();
    }

    @Override
    public void loadBanner(final Context context, String placementId, BannerListener listener) {
        if(listener != null) {
            // not implemented
            listener.onAdFailed();
        }
    }

    /**
     * A null MyAd is logged and ignored. A MyAd without an InMobi object adds nothing to the
     * container.
     */
    public void showNativeAd(MyAd tmpMyAd, final ViewGroup container) {

        if (tmpMyAd == null) {
            Logger.error(TAG, "myAd is null!!!");
            return;
        }

        com.inmobi.ads.b_2 nativeAd = tmpMyAd.getInMobiNative();
        if (nativeAd != null) {
            ViewGroup primaryViewOfWidth = container;
            // The container is both the parent and the width reference. If it has not been laid
            // out yet, getWidth() returns 0.
            View inflate = nativeAd.a(container.getContext(), container, primaryViewOfWidth, primaryViewOfWidth.getWidth());
            container.addView(inflate);
        }
    }

    /**
     * Maps the InMobi ad onto the shared NativeAd pojo with type 2.
     */
    private NativeAd toNativeAd(com.inmobi.ads.b_2 ad) {
        NativeAd tmp = new NativeAd();
        tmp.setAdTitle(ad.f());
        tmp.setAdIcon(ad.h());
        tmp.setType(2);
        // The cover image is optional. Any exception while reading "screenshots" or its "url" is
        // caught, so the other fields are still set.
        try {
            JSONObject jo = ad.e().getJSONObject("screenshots");
            if (jo != null) {
                tmp.setAdCoverImage(jo.getString("url"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This is set after the try block, so the description survives a cover image failure.
        tmp.setAdSocialContext(ad.g());

        return  tmp;
    }

    @Override
    public void loadInterstitial(Activity activity, String placementId, final InterstitialListener listener) {
        // The listener receives a fresh, empty pojo, not the InMobi object.
        final InterstitialAd interstitialAd = new InterstitialAd();
        this.inMobiNative  = new com.inmobi.ads.a_2(activity, Long.parseLong(placementId), new com.inmobi.ads.a_2.a_3() {
            @Override
            public void a(com.inmobi.ads.a_2 interstitial) {

            }

            @Override
            public void a(com.inmobi.ads.a_2 interstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
                Logger.error(TAG, inMobiAdRequestStatus.b());
                if(listener != null) {
                    listener.onAdFailed();
                }
            }

            @Override
            public void b(com.inmobi.ads.a_2 interstitial) {
                if(listener != null) {
                    listener.onAdLoaded(interstitialAd);
                }

                // This goes through the field, not the callback argument, and runs only after the
                // listener has been told the ad loaded.
                inMobiNative.b();
            }

            @Override
            public void a(com.inmobi.ads.a_2 interstitial, Map<Object, Object> map) {

            }

            @Override
            public void c(com.inmobi.ads.a_2 interstitial) {

            }

            @Override
            public void d(com.inmobi.ads.a_2 interstitial) {

            }

            @Override
            public void e(com.inmobi.ads.a_2 interstitial) {

            }

            @Override
            public void b(com.inmobi.ads.a_2 interstitial, Map<Object, Object> map) {

            }

            @Override
            public void f(com.inmobi.ads.a_2 interstitial) {

            }

            @Override
            public void g(com.inmobi.ads.a_2 interstitial) {

            }
        });
        // The field is assigned before loading starts, so the callbacks above reach this instance
        // unless a newer call has replaced it.
        inMobiNative.a();
    }

    @Override
    public String getName2() {
        return "inmobi";
    }

}
