/*
 * Runs a waterfall over the ad providers listed by AdConfigManager, for native, banner and
 * interstitial ads. Each public load call takes a fresh iterator over that list and starts with
 * its first provider. A provider's failure callback advances that same iterator and recurses into
 * the next provider, while a success is forwarded to the caller's listener and ends the chain.
 * Each provider gets the placement id that the AdPlacement holds under its getName value.
 * applyConfig separately forwards a config string to the stats and event managers.
 */
package com.tellevel.advertisementlib;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tellevel.advertisementlib.BannerListener;
import com.tellevel.advertisementlib.InterstitialListener;
import com.tellevel.advertisementlib.NativeListener;
import com.tellevel.advertisementlib.model.AdConfigManager;
import com.tellevel.advertisementlib.pojos.AdPlacement;
import com.tellevel.advertisementlib.pojos.InterstitialAd;
import com.tellevel.advertisementlib.pojos.MyAd;
import com.tellevel.advertisementlib.pojos.NativeAd;
import com.tellevel.heroescapelib.device.Logger;

import java.util.Iterator;

public class AdLoader2 {

    /**
     * Log tag for every message in this class, taken from its simple name.
     */
    private static final String callback = AdLoader2.class.getSimpleName();
    /**
     * Eager singleton, reachable only through getInstance because the constructor is private.
     */
    private static AdLoader2 ad = new AdLoader2();


    public static AdLoader2 getInstance() {
        return ad;
    }

    private AdLoader2() {

    }

    public void loadNativeAd(Context context, AdPlacement adPlacement, NativeListener listener) {
        Iterator<AdContextHolder> iterator = AdConfigManager.getInstance().getAdsManagers().iterator();
        // With no providers configured, the method returns without requesting anything and never
        // calls the listener.
        if (iterator.hasNext()) {
            loadNextNative(context, adPlacement, iterator.next(), iterator, listener);
        }
    }

    // Tries each configured provider in turn until one delivers an ad.
    private void loadNextNative(final Context context, final AdPlacement adPlacement, final AdContextHolder provider, final Iterator<AdContextHolder> iterator, final NativeListener listener) {
        Logger.debug(callback, provider.getName() + ":start to load native ad");
        // Placement ids are looked up by provider name, so one AdPlacement can hold a different id
        // for each provider.
        String placementId = adPlacement.getPlacementId(provider.getName());
        provider.loadNative(context, placementId, new NativeListener() {
            @Override
            public void onAdLoaded(NativeAd nativeAd) {
                Logger.debug(callback, provider.getName() + ":load native ad success");
                if (listener != null) {
                    listener.onAdLoaded(nativeAd);
                }
            }

            @Override
            public void onAdFailed() {
                // Intermediate failures are only logged, and only when another provider remains;
                // the caller hears a single onAdFailed once the iterator is exhausted.
                if (iterator.hasNext()) {
                    Logger.debug(callback, provider.getName() + ":load native ad fail");
                    // The shared iterator resumes where it stopped: with providers A, B and C
                    // where A fails, B is tried next, and C only if B fails too.
                    loadNextNative(context, adPlacement, iterator.next(), iterator, listener);
                } else {
                   if (listener != null) {
                       listener.onAdFailed();
                   }
                }
            }
        });
    }

    public void loadBannerAd(Context context, AdPlacement adPlacement, BannerListener listener) {
        Iterator<AdContextHolder> iterator = AdConfigManager.getInstance().getAdsManagers().iterator();
        if (iterator.hasNext()) {
            loadNextBanner(context, iterator.next(), iterator, adPlacement, listener);
        }
    }

    /**
     * Unlike the other steps this one is public, but it expects an iterator already advanced past
     * provider, as loadBannerAd prepares.
     */
    public void loadNextBanner(final Context context, final AdContextHolder provider, final Iterator<AdContextHolder> iterator, final AdPlacement adPlacement, final BannerListener listener) {
        Logger.debug(callback, provider.getName() + ":start to load banner ad");
        String placementId = adPlacement.getPlacementId(provider.getName());
        provider.loadBanner(context, placementId, new BannerListener() {
            @Override
            public void onAdLoaded(View bannerView) {
                Logger.debug(callback, provider.getName() + ":banner ad load success");
                if (listener != null) {
                    listener.onAdLoaded(bannerView);
                }
            }

            @Override
            public void onAdFailed() {
                // Logged for every failing provider, the last one included.
                Logger.debug(callback, provider.getName() + ":banner load fail");
                if (iterator.hasNext()) {
                   // A provider that fails synchronously, as AdFetchCallback.loadBanner does,
                   // makes this recursion run on the same call stack.
                   loadNextBanner(context, iterator.next(), iterator, adPlacement, listener);
                } else {
                    if (listener != null) {
                        listener.onAdFailed();
                    }
                }
            }
        });
    }

    public void loadInterstitialAd(Activity activity, AdPlacement adPlacement, InterstitialListener listener) {
        Iterator<AdContextHolder> iterator = AdConfigManager.getInstance().getAdsManagers().iterator();
        if(iterator.hasNext()){
            loadNextInterstitial(activity, iterator.next(), iterator, adPlacement, listener);
        }
    }

    private void loadNextInterstitial(final Activity activity, final AdContextHolder provider, final Iterator<AdContextHolder> iterator, final AdPlacement adPlacement, final InterstitialListener listener) {
        Logger.debug(callback, provider.getName() + ":start to load interstitial ad");
        String placementId = adPlacement.getPlacementId(provider.getName());
        // A provider with no placement id for this AdPlacement is skipped without being asked,
        // under the same advance-or-fail rule as a load failure.
        if (TextUtils.isEmpty(placementId)) {
            Logger.debug(callback, provider.getName() + ":placementId is empty");
            if (iterator.hasNext()) {
                loadNextInterstitial(activity, iterator.next(), iterator, adPlacement, listener);
            } else {
                if (listener != null) {
                    listener.onAdFailed();
                }
            }
           // Returning here keeps the skipped provider from being called with an empty id.
           return;
        }
        provider.loadInterstitial(activity, placementId, new InterstitialListener() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                Logger.debug(callback, provider.getName() + ":interstitial ad load success");
                if (listener != null) {
                    // With AdFetchCallback as provider, the interstitial is shown right after this
                    // report.
                    listener.onAdLoaded(interstitialAd);
                }

            }

            @Override
            public void onAdFailed() {
                Logger.debug(callback, provider.getName() + " load fail");
                if (iterator.hasNext()) {
                    loadNextInterstitial(activity, iterator.next(), iterator, adPlacement, listener);
                } else {
                    if (listener != null) {
                        listener.onAdFailed();
                    }
                }
            }
        });
    }

    /**
     * The same string goes to the stats manager first, then to the event manager.
     */
    public void applyConfig(String configString) {
        AdStatsManager.getInstance().applyConfig(configString);
        AdEventManager.getInstance().applyConfig(configString);
    }

    /**
     * AdDefaults is the parameter type of the onNativeLoadedWithType and
     * onInterstitialLoadedWithType callbacks below.
     */
    public static class AdDefaults {
        public static final int DEFAULT_VALUE = 0;
    }

    public interface BannerNativeListener {
        void onBannerLoaded(View banner);

        void onNativeLoaded(MyAd ad);

        void onNativeLoadedWithType(MyAd ad, AdDefaults type);
    }

    public interface InterstitialEventListener {


        void onInterstitialLoaded(MyAd ad);

        void onInterstitialLoadedWithType(MyAd ad, AdDefaults type);

        void onInterstitialFailed(MyAd ad);

    }

    public interface AdLoadCallback {
        void onCompleted();

        void onFailed();
    }
}
