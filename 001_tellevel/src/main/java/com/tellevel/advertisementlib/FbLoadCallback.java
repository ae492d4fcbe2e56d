/*
 * Serves interstitials and native ads from MoPub through the AdContextHolder methods.
 * loadInterstitial wraps a MoPubInterstitial in an InterstitialAd whose controller destroys it,
 * shows it once it loads, and destroys it on failure. loadNative registers a static renderer bound
 * to the view_mopub_native layout, then wraps each loaded MoPub NativeAd in the library's
 * NativeAd. The wrapper gets a ViewBounder that draws the ad into the caller's container and a
 * controller that destroys it. Listeners are called directly from the MoPub callbacks.
 */
package com.tellevel.advertisementlib;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tellevel.advertisementlib.pojos.InterstitialAd;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.kivi.R;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.ViewBinder;

import java.util.List;

/**
 * Ad source backed by MoPub for interstitial and native ads. Banners always fail. getName reports
 * "mopub".
 */
public class FbLoadCallback extends AdContextHolder {

    private static final String TAG = FbLoadCallback.class.getSimpleName();
    static String getTag() {
        return TAG;
    }

    private static FbLoadCallback INSTANCE = new FbLoadCallback();

    public static FbLoadCallback getInstance() {
        return INSTANCE;
    }

    private FbLoadCallback() {
    }


    @Override
    public void loadInterstitial(Activity activity, String placementId, final InterstitialListener listener) {

        // A new interstitial for each call. Both the controller and the listener below refer to
        // this instance.
        final MoPubInterstitial mopubInterstitial = new MoPubInterstitial(activity, placementId);
        final InterstitialAd interstitialAd = new InterstitialAd();
        // Lets whoever receives the InterstitialAd release the MoPub interstitial later.
        interstitialAd.setAdController(new InterstitialAd.AdController() {
            @Override
            public void destroy() {
                mopubInterstitial.destroy();
            }
        });

        mopubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                Logger.debug(TAG, "onInterstitialLoaded");
                if(listener != null) {
                    // The listener is told first, then the ad is shown.
                    listener.onAdLoaded(interstitialAd);
                }
                mopubInterstitial.show();
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                Logger.error(TAG, "onInterstitialFailed=>errorCode:" + errorCode);
                if(listener != null) {
                    listener.onAdFailed();
                }
                // Destroyed after the listener is told. On this path the InterstitialAd was never
                // handed out, so its controller cannot be reached.
                mopubInterstitial.destroy();
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                Logger.debug(TAG, "onInterstitialShown");
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                Logger.debug(TAG, "onInterstitialClicked");
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                Logger.debug(TAG, "onInterstitialDismissed");
            }
        });

        mopubInterstitial.load();
    }

    @Override
    public void loadNative(final Context context, String placementId, final NativeListener listener) {
        MoPubNative.MoPubNativeNetworkListener moPubNativeNetworkListener = new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(final NativeAd ad) {
                Logger.debug(TAG, "onNativeLoad");
                // Fully qualified because the simple name NativeAd refers to MoPub's class in this
                // file.
                com.tellevel.advertisementlib.pojos.NativeAd nativeAd = new com.tellevel.advertisementlib.pojos.NativeAd();
                // The type is 5, whereas the AppLovin source uses 7 and the InMobi source uses 2.
                nativeAd.setType(5);
                nativeAd.setViewBounder(new com.tellevel.advertisementlib.pojos.NativeAd.ViewBounder() {
                    @Override
                    public View boundView(View container) {
                        // container must be a ViewGroup or the cast throws. Each call builds a
                        // fresh ad view with AdapterHelper and adds it as another child, then
                        // returns the container itself.
                        ViewGroup customLayoutMoPub = (ViewGroup) container;
                        ViewBinder viewBinder = new ViewBinder.Builder(0).build();
                        View materialSelfAdView = new AdapterHelper(context, 0, 3)
                            .getAdView(null, customLayoutMoPub, ad, viewBinder);
                        customLayoutMoPub.addView(materialSelfAdView);
                        return customLayoutMoPub;
                    }

                    @Override
                    public View boundMediaView(View mediaView) {
                        // No media view is supplied, and clickable media views are ignored.
                        return null;
                    }

                    @Override
                    public void boundClickableMediaViews(List<View> clickableViews) {

                    }
                });

                // The controller releases the MoPub ad when the caller destroys the wrapper.
                nativeAd.setActionDelegateController(new com.tellevel.advertisementlib.pojos.NativeAd.ActionDelegateController() {
                    @Override
                    public void destroy() {
                        if (ad != null) {
                            ad.destroy();
                        }
                    }
                });

                if (listener != null) {
                    listener.onAdLoaded(nativeAd);
                }

            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                Logger.debug(TAG, "onNativeFail errorCode:" + errorCode);
                if (listener != null) {
                    listener.onAdFailed();
                }
            }
        };

        // A new MoPubNative for each call. The network listener above turns its load or failure
        // into listener calls.
        MoPubNative mpn = new MoPubNative(context, placementId, moPubNativeNetworkListener);
        // Binds MoPub's static native fields to the ids in the view_mopub_native layout.
        ViewBinder viewBinder = new ViewBinder.Builder(R.layout.view_mopub_native)
            .mainImageId(R.id.ivSelfAdLargeImage)
            .iconImageId(R.id.ivAdsIcon)
            .titleId(R.id.tvAdsTitle)
            .textId(R.id.tvDescribe)
            .privacyInformationIconImageId(R.id.bottom_icon_ads)
            .build();

        // The renderer is registered before makeRequest starts the request.
        mpn.registerAdRenderer(new MoPubStaticNativeAdRenderer(viewBinder));
        mpn.makeRequest();
    }

    @Override
    public void loadBanner(Context context, String placementId, BannerListener listener) {
        // Banners are not served by this source, so the listener is failed at once.
        if(listener != null) {
            listener.onAdFailed();
        }
    }

    @Override
    public String getName() {
        return "mopub";
    }

    @Override
    public void onPlacement(String placement) {
        super.onPlacement(placement);
    }

}
