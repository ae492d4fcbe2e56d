/*
 * Serves native ads and interstitials from the InMobi SDK through the AdContextHolder methods, and
 * fails banners at once. loadNative parses placementId as a long, builds an InMobiNative, and
 * hands the result to the listener through toNativeAd. loadInterstitial keeps the latest
 * InMobiInterstitial in a field and shows it as soon as it loads. showNativeAd draws an
 * InMobiNative held by a MyAd into a container. Listeners are called directly from the SDK
 * callbacks, with no handler post.
 */
package com.tellevel.advertisementlib;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.tellevel.advertisementlib.pojos.InterstitialAd;
import com.tellevel.advertisementlib.pojos.MyAd;
import com.tellevel.advertisementlib.pojos.NativeAd;
import com.tellevel.heroescapelib.device.Logger;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.InMobiNative;

import java.util.Map;

import org.json.JSONObject;

/**
 * Ad source built on InMobi SDK classes. The single instance is reached through getInstance2, and
 * getName reports "inmobi".
 */
public class FacebookNativeAdLoader extends AdContextHolder {

    private static final String TAG = FacebookNativeAdLoader.class.getSimpleName();
    static String getTag() {
        return TAG;
    }

    private static FacebookNativeAdLoader INSTANCE = new FacebookNativeAdLoader();

    /**
     * Holds the InMobiInterstitial built by the most recent loadInterstitial call.
     */
    private  InMobiInterstitial inMobiNative;

    public static FacebookNativeAdLoader getInstance2() {
        return INSTANCE;
    }

    private FacebookNativeAdLoader() {
    }

    @Override
    public void loadNative(final Context context, String placementId, final NativeListener listener) {
        // Long.parseLong throws NumberFormatException for a null or non-numeric placementId. That
        // happens before any request, so the listener is never called and the exception goes to
        // the caller.
        final InMobiNative nativeRequest = new InMobiNative(context, Long.parseLong(placementId), new InMobiNative.NativeAdListener() {
            @Override
            public void onAdLoadSucceeded(@NonNull InMobiNative ad) {
                Logger.debug(TAG, "InMobiNative loaded~");
                if(listener != null) {
                    // The InMobi ad is converted only when there is a listener to receive it.
                    NativeAd tmp = toNativeAd(ad);
                    listener.onAdLoaded(tmp);
                }
            }

            @Override
            public void onAdLoadFailed(@NonNull InMobiNative ad, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                Logger.error(TAG, inMobiAdRequestStatus.getMessage());
                if(listener != null) {
                    listener.onAdFailed();
                }
            }

            // The full-screen, click, impression and media callbacks below are all left empty.
            @Override
            public void onAdFullScreenDismissed(InMobiNative ad) {

            }

            @Override
            public void onAdFullScreenWillDisplay(InMobiNative ad) {

            }

            @Override
            public void onAdFullScreenDisplayed(InMobiNative ad) {

            }

            @Override
            public void onUserWillLeaveApplication(InMobiNative ad) {

            }

            @Override
            public void onAdImpressed(@NonNull InMobiNative ad) {

            }

            @Override
            public void onAdClicked(@NonNull InMobiNative ad) {

            }

            @Override
            public void onMediaPlaybackComplete(@NonNull InMobiNative ad) {

            }

            @Override
            public void onAdStatusChanged(@NonNull InMobiNative ad) {

            }

            @Override
            public void onUserSkippedMedia(@NonNull InMobiNative ad) {

            }
        });

        nativeRequest.load();
    }

    @Override
    public void loadBanner(final Context context, String placementId, BannerListener listener) {
        if(listener != null) {
            // not implemented
            listener.onAdFailed();
        }
    }

    /**
     * A null MyAd is logged and ignored. A MyAd without an InMobiNative does nothing at all. When
     * an ad is present, the container must be non-null.
     */
    public void showNativeAd(MyAd tmpMyAd, final ViewGroup container) {

        if (tmpMyAd == null) {
            Logger.error(TAG, "myAd is null!!!");
            return;
        }

        InMobiNative nativeAd = tmpMyAd.getInMobiNative();
        if (nativeAd != null) {
            ViewGroup primaryViewOfWidth = container;
            // The container is both the parent and the width reference. View.getWidth is 0 before
            // layout, so calling this earlier asks for a view of width 0.
            View inflate = nativeAd.getPrimaryViewOfWidth(container.getContext(), container, primaryViewOfWidth, primaryViewOfWidth.getWidth());
            container.addView(inflate);
        }
    }

    /**
     * The type is set to 2. The cover image comes from the "url" field of the "screenshots" object
     * in the custom JSON content. A missing key or null content throws, the exception is caught
     * and printed, and the cover is left unset.
     */
    private NativeAd toNativeAd(InMobiNative ad) {
        NativeAd tmp = new NativeAd();
        tmp.setAdTitle(ad.getAdTitle());
        tmp.setAdIcon(ad.getAdIconUrl());
        tmp.setType(2);
        try {
            JSONObject jo = ad.getCustomAdContent().getJSONObject("screenshots");
            if (jo != null) {
                tmp.setAdCoverImage(jo.getString("url"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set after the try block, so the description is filled even when the cover lookup fails.
        tmp.setAdSocialContext(ad.getAdDescription());

        return  tmp;
    }

    @Override
    public void loadInterstitial(Activity activity, String placementId, final InterstitialListener listener) {
        // A plain InterstitialAd with no controller, passed to the listener on success.
        final InterstitialAd interstitialAd = new InterstitialAd();
        // Same parseLong rule as loadNative: a bad placementId throws before the field is
        // replaced.
        this.inMobiNative  = new InMobiInterstitial(activity, Long.parseLong(placementId), new InMobiInterstitial.InterstitialAdListener2() {
            @Override
            public void onAdReceived(InMobiInterstitial interstitial) {

            }

            @Override
            public void onAdLoadFailed(InMobiInterstitial interstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
                Logger.error(TAG, inMobiAdRequestStatus.getMessage());
                if(listener != null) {
                    listener.onAdFailed();
                }
            }

            @Override
            public void onAdLoadSucceeded(InMobiInterstitial interstitial) {
                if(listener != null) {
                    listener.onAdLoaded(interstitialAd);
                }

                // This goes through the callback argument, not the field, and runs only after the
                // listener has been told the ad loaded.
                interstitial.show();
            }

            // The reward, display, interaction, dismiss and leave callbacks below are left empty.
            @Override
            public void onAdRewardActionCompleted(InMobiInterstitial interstitial, Map<Object, Object> map) {

            }

            @Override
            public void onAdDisplayFailed(InMobiInterstitial interstitial) {

            }

            @Override
            public void onAdWillDisplay(InMobiInterstitial interstitial) {

            }

            @Override
            public void onAdDisplayed(InMobiInterstitial interstitial) {

            }

            @Override
            public void onAdInteraction(InMobiInterstitial interstitial, Map<Object, Object> map) {

            }

            @Override
            public void onAdDismissed(InMobiInterstitial interstitial) {

            }

            @Override
            public void onUserLeftApplication(InMobiInterstitial interstitial) {

            }
        });
        // The field is assigned before loading starts; the callbacks above act on the instance
        // they are given, even if a newer call has replaced the field.
        inMobiNative.load();
    }

    @Override
    public String getName() {
        return "inmobi";
    }

}
