/*
 * Turns each load call into one AdMob request and forwards the SDK's callbacks to this library's
 * listeners. Native ads come through an AdLoader and are copied by toNativeAd into the shared
 * NativeAd pojo. Banners are fresh AdView objects handed to the listener only once loaded.
 * Interstitials are shown right after the listener hears of them. The class has no instance
 * fields, so the one shared instance keeps nothing between requests.
 */
package com.tellevel.advertisementlib;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.tellevel.advertisementlib.pojos.InterstitialAd;
import com.tellevel.advertisementlib.pojos.NativeAd;
import com.tellevel.heroescapelib.device.Logger;

import java.util.List;

/**
 * Ad source backed by AdMob for native, banner and interstitial ads. getName reports "admob".
 */
public class AdmobProvider extends AdContextHolder {

    private static final String TAG = AdmobProvider.class.getSimpleName();
    /**
     * Created when the class loads; the private constructor keeps it the only instance.
     */
    private static AdmobProvider INSTANCE = new AdmobProvider();

    public static AdmobProvider getInstance() {
        return INSTANCE;
    }

    private AdmobProvider() {
    }

    @Override
    public void loadNative(final Context context, final String placementId, final NativeListener listener) {
        // placementId serves as the AdMob ad unit id, and both it and the context are captured for
        // the callbacks below.
        AdLoader adLoader = new AdLoader.Builder(context, placementId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        Logger.debug(TAG, "onUnifiedNativeAdLoaded");
                        if (listener != null) {
                            // A NativeAd is built only when a listener exists, so a null listener
                            // costs no conversion.
                            listener.onAdLoaded(toNativeAd(context, placementId, unifiedNativeAd));
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // The error code only goes to the log; the listener is told of the failure
                        // with no reason.
                        Logger.error(TAG, "native onAdFailedToLoad:" + errorCode);
                        if (listener != null) {
                            listener.onAdFailed();
                        }
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void loadBanner(Context context, String placementId, final BannerListener listener) {
        // A new view for each call. It reaches the listener only through onAdLoaded, so a view
        // whose load failed is never handed out.
        final AdView adView = new AdView(context);
        // Fixed banner size; every banner from this source has the same dimensions.
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(placementId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Logger.debug(TAG, "banner onAdLoaded");
                if (listener != null) {
                    listener.onAdLoaded(adView);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Logger.error(TAG, "banner onAdFailedToLoad:" + errorCode);
                if (listener != null) {
                    listener.onAdFailed();
                }
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void loadInterstitial(Activity activity, String placementId, final InterstitialListener listener) {
        // Fully qualified because the pojo InterstitialAd imported above has the same simple name.
        final com.google.android.gms.ads.InterstitialAd admobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
        admobInterstitial.setAdUnitId(placementId);
        // The listener receives this pojo on success; it is created before the load starts.
        final InterstitialAd interstitialAd = new InterstitialAd();
        admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Logger.debug(TAG, "interstitial onAdLoaded");
                // The listener runs before show(), so its code finishes before the ad appears on
                // screen.
                if (listener != null) {
                    listener.onAdLoaded(interstitialAd);
                }
                // As with the other sources, the interstitial is shown as soon as it loads.
                admobInterstitial.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Logger.error(TAG, "interstitial onAdFailedToLoad:" + errorCode);
                if (listener != null) {
                    listener.onAdFailed();
                }
            }
        });
        admobInterstitial.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public String getName() {
        return "admob";
    }

    /**
     * Copies the AdMob fields into the shared NativeAd pojo with type 1 (ADMOB_AD). The bound view
     * is wrapped in the UnifiedNativeAdView that AdMob needs to track it.
     */
    private NativeAd toNativeAd(final Context context, String placementId, final UnifiedNativeAd ad) {
        // Headline becomes the title and body becomes the social context. A NativeAd is built on
        // each load.
        NativeAd nativeAd = new NativeAd();
        nativeAd.setAdTitle(ad.getHeadline());
        nativeAd.setAdSocialContext(ad.getBody());
        // The icon is set only when the SDK gives a URI; otherwise the pojo keeps its default.
        if (ad.getIcon() != null && ad.getIcon().getUri() != null) {
            nativeAd.setAdIcon(ad.getIcon().getUri().toString());
        }
        List<com.google.android.gms.ads.formats.NativeAd.Image> images = ad.getImages();
        // Only the first image is used as the cover, and only when it has a URI.
        if (images != null && !images.isEmpty() && images.get(0).getUri() != null) {
            nativeAd.setAdCoverImage(images.get(0).getUri().toString());
        }
        // The call-to-action text is stored under the extra key "btnStr" and is not checked for
        // null.
        nativeAd.addExtra("btnStr", ad.getCallToAction());
        nativeAd.setPlacement(placementId);
        nativeAd.setType(NativeAd.AdType.ADMOB_AD);
        nativeAd.setViewBounder(new NativeAd.ViewBounder() {
            @Override
            public View boundView(View adView) {
                // Each call wraps the caller's layout in a new UnifiedNativeAdView and attaches
                // the ad to that wrapper, which is the view to put on screen.
                UnifiedNativeAdView unifiedNativeAdView = new UnifiedNativeAdView(context);
                unifiedNativeAdView.addView(adView);
                unifiedNativeAdView.setNativeAd(ad);
                return unifiedNativeAdView;
            }

            @Override
            public View boundMediaView(View mediaView) {
                // The media view is returned unchanged.
                return mediaView;
            }

            // Left empty: unlike the Appnext source, no clickable views are registered here.
            @Override
            public void boundClickableMediaViews(List<View> clickableMediaViews) {
            }
        });
        nativeAd.setActionDelegateController(new NativeAd.ActionDelegateController() {
            @Override
            public void destroy() {
                // Releases the UnifiedNativeAd once the holder of the pojo is done with it.
                ad.destroy();
            }
        });
        return nativeAd;
    }
}
