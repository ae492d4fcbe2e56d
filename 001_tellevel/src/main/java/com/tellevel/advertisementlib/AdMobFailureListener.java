/*
 * Serves native ads and interstitials from the AppLovin native ad service through the
 * AdContextHolder methods. loadNative asks for one ad and converts it with toNativeAd.
 * loadNativeAdList takes ads from the shared cachedNativeAds list when the list holds enough of
 * them, and otherwise requests them online. preloadNativeAds is what fills that list.
 * loadInterstitial preloads one ad and then starts TelleVelInterstitialAdActivity. Results go to
 * NativeListener and InterstitialListener callers through AppExecutor's main handler, but the raw
 * AppLovin listener given to preloadNativeAds is called directly inside the SDK callback.
 */
package com.tellevel.advertisementlib;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdLoadListener;
import com.applovin.sdk.AppLovinPostbackListener;
import com.applovin.sdk.AppLovinSdk;
import com.tellevel.advertisementlib.util.AdLog;
import com.tellevel.advertisementlib.pojos.NativeAd;
import com.tellevel.advertisementlib.ui.TelleVelInterstitialAdActivity;
import com.tellevel.heroescapelib.core.AppExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad source backed by the AppLovin native ad service. There is one process-wide instance, so the
 * preload cache below is shared by every caller. getName reports "applovin".
 */
public class AdMobFailureListener extends AdContextHolder {

    private static final String TAG = AdMobFailureListener.class.getSimpleName();
    /**
     * Created once when the class loads. Because the constructor is private, getInstance always
     * returns this object.
     */
    private static AdMobFailureListener INSTANCE = new AdMobFailureListener();

    /**
     * Filled by preloadNativeAds and drained from the front by loadNativeAdList. The preload
     * listener is handed this list object itself, not a copy.
     */
    private List<AppLovinNativeAd> cachedNativeAds = new ArrayList<>();

    public static AdMobFailureListener getInstance() {
        return INSTANCE;
    }

    private AdMobFailureListener() {
    }


    @Override
    public void loadNative(final Context context, String placementId, final NativeListener listener) {
        // placementId is not used here. The request is always for exactly one ad.
        AppLovinSdk
            .getInstance(context)
            .getNativeAdService()
            .loadNativeAds(1, new AppLovinNativeAdLoadListener() {
                @Override
                public void onNativeAdsLoaded(List<AppLovinNativeAd> nativeAds) {

                    AdLog.debug(TAG, "onNativeAdsLoaded:");
                    // Only a null or empty list counts as a failure. A list with any other size
                    // than one is logged as wrong but still used. For example, with three ads the
                    // error is logged, nativeAds.get(0) is converted and the other two are
                    // dropped.
                    if (nativeAds == null || nativeAds.size() != 1) {
                        AdLog.error(TAG, "nativeAds size wrong");
                        if (nativeAds == null || nativeAds.isEmpty()) {
                            postAdFailed(listener);
                            return;
                        }
                    }
                    AppLovinNativeAd appLovinNativeAd = nativeAds.get(0);
                    // Conversion runs inside the SDK callback. Only the delivery to the listener
                    // is posted.
                    final NativeAd nativeAd = toNativeAd(appLovinNativeAd, context);
                    if (listener != null) {
                        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onAdLoaded(nativeAd);
                            }
                        });
                    }
                }

                @Override
                public void onNativeAdsFailedToLoad(int errorCode) {
                    // The error code is only logged. The listener gets onAdFailed with no code.
                    AdLog.debug(TAG, "onNativeAdsFailedToLoad:" + errorCode);
                    if (listener != null) {
                        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onAdFailed();
                            }
                        });
                    }
                }
            });
    }

    /**
     * Adds a list callback. Because it extends NativeListener, failures still arrive through the
     * inherited onAdFailed via postAdFailed.
     */
    public interface NativeAdsListener extends NativeListener{

        public void onAdsLoaded(List<NativeAd> nativeAds);
    }

    /**
     * placementId is not used. The SDK instance is fetched before the branch, but only the online
     * path uses it.
     */
    public void loadNativeAdList(final Context context, String placementId, final int adCount, final NativeAdsListener listener) {

        AppLovinSdk appLovinSdk = AppLovinSdk.getInstance(context);

        // The cache is used only when it holds at least adCount ads. With 3 cached and adCount 2,
        // two are taken and one stays. With 1 cached and adCount 2, two are requested online and
        // the cache is left alone. An adCount of 0 always takes this branch and delivers an empty
        // list.
        if(cachedNativeAds != null && cachedNativeAds.size() >= adCount ) {
            AdLog.debug(TAG, "use cachedNativeAds");
            final List<NativeAd> nativeAds = new ArrayList<>();
            for (int i = 0; i < adCount; i++) {
                // remove(0) takes the oldest preloaded ad first. Each cached ad leaves the list,
                // so it is served only once.
                nativeAds.add(toNativeAd(cachedNativeAds.remove(0), context));
            }
            if (listener != null) {
                AppExecutor.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdsLoaded(nativeAds);
                    }
                });
            }

        } else {
            AdLog.debug(TAG, "use online ads");
            appLovinSdk
                .getNativeAdService()
                .loadNativeAds(adCount, new AppLovinNativeAdLoadListener() {
                    @Override
                    public void onNativeAdsLoaded(final List<AppLovinNativeAd> nativeAds) {

                        AdLog.debug(TAG, "onNativeAdsLoaded:");
                        // Only null fails here. An empty or short list is still delivered through
                        // onAdsLoaded, and whatever number of ads came back is converted, which
                        // can differ from adCount.
                        if (nativeAds == null) {
                            AdLog.error(TAG, "nativeAds is null");
                            postAdFailed(listener);
                            return;
                        }
                        final List<NativeAd> myNativeAds = new ArrayList<>();
                        for (AppLovinNativeAd appLovinNativeAd : nativeAds) {
                            myNativeAds.add(toNativeAd(appLovinNativeAd, context));
                        }
                        if (listener != null) {
                            AppExecutor.getInstance().getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onAdsLoaded(myNativeAds);
                                }
                            });
                        }
                    }

                    @Override
                    public void onNativeAdsFailedToLoad(int errorCode) {
                        AdLog.debug(TAG, "onNativeAdsFailedToLoad:" + errorCode);
                        // Goes through postAdFailed, so the failure reaches the listener through
                        // the main handler like the other results.
                        postAdFailed(listener);
                    }

                });
        }
    }


    // Loaded ads are added to the cache used by loadNativeAdList.
    public void preloadNativeAds(final Context context, int placementId, final AppLovinNativeAdLoadListener listener) {
        // The int named placementId is passed as the number of ads to request, and
        // loadInterstitial passes 1.
        AppLovinSdk
            .getInstance(context)
            .getNativeAdService()
            .loadNativeAds(placementId, new AppLovinNativeAdLoadListener() {
                @Override
                public void onNativeAdsLoaded(List<AppLovinNativeAd> nativeAds) {

                    AdLog.debug(TAG, "preload->onNativeAdsLoaded:");
                    if (nativeAds == null) {
                        AdLog.error(TAG, "nativeAds is null");
                    }
                    if (nativeAds != null) {
                        // New ads are appended and the list has no cap, so repeated preloads keep
                        // adding to it until loadNativeAdList drains it.
                        cachedNativeAds.addAll(nativeAds);
                    }
                    AdLog.debug(TAG, "cachedNativeAds size:" + cachedNativeAds.size());
                    if (listener != null) {
                        // The listener gets the whole cache, not just this batch. It is called
                        // even when the batch was null, and it is called directly rather than
                        // posted.
                        listener.onNativeAdsLoaded(cachedNativeAds);
                    }
                }

                @Override
                public void onNativeAdsFailedToLoad(int errorCode) {
                    AdLog.debug(TAG, "preload->onNativeAdsFailedToLoad:" + errorCode);
                    if (listener != null) {
                        listener.onNativeAdsFailedToLoad(errorCode);
                    }
                }

            });
    }

    @Override
    public void loadBanner(final Context context, String placementId, final BannerListener listener) {
        // No banners from this source: fail at once so AdLoader2 moves on to the next provider.
        if (listener != null) {
            listener.onAdFailed();
        }
    }

    @Override
    public void loadInterstitial(final Activity activity, String placementId, final InterstitialListener listener) {
        // Preloads one ad into the cache, then starts TelleVelInterstitialAdActivity once it
        // arrives.
        preloadNativeAds(activity, 1, new AppLovinNativeAdLoadListener() {
            @Override
            public void onNativeAdsLoaded(List<AppLovinNativeAd> nativeAds) {
                // The activity is started even if the preload got a null batch, because
                // preloadNativeAds still calls onNativeAdsLoaded then. The listener is told
                // afterwards and receives null as the ad.
                TelleVelInterstitialAdActivity.start(activity);
                if (listener != null) {
                    AppExecutor.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAdLoaded(null);
                        }
                    });
                }
            }

            @Override
            public void onNativeAdsFailedToLoad(int errorCode) {
                // On failure no activity is started and only onAdFailed is posted.
                if (listener != null) {
                    AppExecutor.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAdFailed();
                        }
                    });
                }
            }

        });
    }

    @Override
    public String getName() {
        return "applovin";
    }

    /**
     * Copies the title, the icon URL, the image URL (as the cover), and the description text (as
     * the social context). The type is set to 7, whereas the InMobi source uses 2 and the MoPub
     * source uses 5.
     */
    private NativeAd toNativeAd(final AppLovinNativeAd appLovinAd, final Context context) {
        NativeAd nativeAd = new NativeAd();
        nativeAd.setAdTitle(appLovinAd.getTitle());
        nativeAd.setAdIcon(appLovinAd.getIconUrl());
        nativeAd.setAdCoverImage(appLovinAd.getImageUrl());
        nativeAd.setAdSocialContext(appLovinAd.getDescriptionText());
        nativeAd.setType(7);
        nativeAd.setViewBounder(new NativeAd.ViewBounder() {
            @Override
            public View boundView(View view) {
                // An impression is tracked on every boundView call, so binding the same ad twice
                // sends two postbacks. Postback results are only logged.
                appLovinAd.trackImpression(new AppLovinPostbackListener() {
                    @Override
                    public void onPostbackSuccess(String url) {
                        AdLog.debug(TAG, "onPostbackSuccess:" + url);
                    }

                    @Override
                    public void onPostbackFailure(String url, int errorCode) {
                        AdLog.debug(TAG, "onPostbackFailure:" + url + " errorCode:" + errorCode);
                    }
                });
                // This replaces any click listener already on the view. A tap opens the ad's click
                // target using the context captured when the ad was converted.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        appLovinAd.launchClickTarget(context);
                    }
                });
                return view;

            }

            @Override
            public View boundMediaView(View mediaView) {
                // This source supplies no media view, and clickable media views are ignored.
                return null;
            }

            @Override
            public void boundClickableMediaViews(List<View> clickableViews) {

            }
        });
        return nativeAd;
    }

    /**
     * Shared failure path. A null listener is skipped, and otherwise onAdFailed is posted to
     * AppExecutor's main handler.
     */
    private static void postAdFailed(final NativeListener listener) {
        if (listener != null) {
            AppExecutor.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailed();
                }
            });
        }
    }

    /**
     * Package-private access to TAG.
     */
    static String getTag() {
        return TAG;
    }
}
