/*
 * Loads Facebook Audience Network native and interstitial ads. loadNativeAd keeps the last loaded
 * MyAd for each placement in cachedAds. A call first hands back that cached ad if one is there,
 * then starts a fresh request whose result refills the cache, so the next call for the same
 * placement can be answered at once. loadNativeAds makes count single loads and gathers each
 * success or failure into one list, which it reports once the list reaches count entries.
 * loadInterstitialAd shows the interstitial as soon as it loads.
 */
package com.tellevel.advertisementlib;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.tellevel.advertisementlib.util.AdLog;
import com.tellevel.advertisementlib.pojos.MyAd;
import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.device.Logger;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FacebookAdProvider {

    private static final String TAG = FacebookAdProvider.class.getSimpleName();
    private static final int TIMEOUT_MS = 8000;
    private static FacebookAdProvider INSTANCE = new FacebookAdProvider();

    /**
     * Set true when a native load starts, and back to false when that load succeeds or errors.
     */
    private boolean loading = false;
    /**
     * Maps a placement id to its most recently loaded ad. The value becomes null once that ad has
     * been handed to a callback.
     */
    private Map<String, MyAd> cachedAds = new HashMap<>();

    /**
     * Initialised when INSTANCE is built at class load, so AppContext must already hold a context
     * the first time this class is touched.
     */
    private Picasso picasso = Picasso.with(AppContext.getInstance().context);


    public static FacebookAdProvider getInstance() {
        return INSTANCE;
    }

    private FacebookAdProvider() {
    }

    /**
     * For one loadNativeAd call, onAdLoaded2 fires at most once. A call answered from the cache
     * can still get onAdError later if its fresh request fails.
     */
    public interface SingleAdCallback {

        public void onAdLoaded2(MyAd myAd);

        public void onAdError(MyAd myAd, AdError adError);

        public void onAdClicked2(MyAd myAd);

    }

    public void loadNativeAd(final SingleAdCallback callback, final String placementId) {

        boolean cachedAdUsed = false;
        if (cachedAds != null) {
            MyAd ad = cachedAds.get(placementId);
            // The cache entry is consumed only when there is a callback to take it. With a null
            // callback the cached ad stays for the next call, and cachedAdUsed stays false.
            if (ad != null && callback != null) {
                callback.onAdLoaded2(ad);
                cachedAdUsed = true;
                // a cached ad is served only once
                cachedAds.put(placementId, null);
            }
        }

        final boolean servedFromCache = cachedAdUsed;
        // A new request is made on every call, even after a cache hit, so the cache gets refilled.
        final NativeAd nativeAd = new NativeAd(AppContext.getInstance().context, placementId);

        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                AdLog.error(TAG, "onMediaDownloaded");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                AdLog.error(TAG, "onError:" + adError.getErrorMessage());
                FacebookAdProvider.this.loading = false;

                // The failed NativeAd is wrapped so the callback knows which request failed.
                MyAd myAd = new MyAd(nativeAd);
                if (callback != null) {
                    callback.onAdError(myAd, adError);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                AdLog.debug(TAG, "onAdLoaded");
                FacebookAdProvider.this.loading = false;

                MyAd myAd = new MyAd(nativeAd);

                // Stored even when this call's callback is not told, which makes it the ad the
                // next call gets from the cache. It replaces any earlier entry for the placement.
                FacebookAdProvider.this.cachedAds.put(placementId, myAd);

                if (callback != null) {
                    // Each call has its own flag, so a loadNativeAd call made in the meantime
                    // doesn't change whether this callback fires.
                    if (!servedFromCache)
                        callback.onAdLoaded2(myAd);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                AdLog.debug(TAG, "onAdClicked");

                // A new MyAd wrapper is made for each click.
                MyAd myAd = new MyAd(nativeAd);

                if (callback != null) {
                    callback.onAdClicked2(myAd);
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                AdLog.debug(TAG, "onLoggingImpression");
            }
        });

        AdLog.debug(TAG, "start to loadAd");

        this.loading = true;
        // The request runs asynchronously. The listener above gets the outcome.
        nativeAd.loadAd();

    }

    public interface MyAdsCallback {

        public void onAdsLoaded(List<MyAd> ads);

        public void onError2(int errorCode, String msg);
    }

    /**
     * All count loads use the same placementId, and the cache keeps at most one ad per placement,
     * so at most the first load can be answered from the cache. A count of 0 starts no loads and
     * the callback never fires. For example, with count 3 and results ok, error, ok, the third
     * arrival makes the size 3, the failed entry is removed, and the callback gets 2 ads.
     */
    public void loadNativeAds(final MyAdsCallback callback, final int count, String placementId) {
        final List<MyAd> myAdArrayList = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            loadNativeAd(new SingleAdCallback() {
                @Override
                public void onAdLoaded2(MyAd ad) {
                    myAdArrayList.add(ad);
                    AdLog.debug(TAG, "myAdArrayList.size:" + myAdArrayList.size() + " count:" + count);
                    notifyIfAllLoaded(callback, myAdArrayList, count);
                }

                @Override
                public void onAdError(MyAd ad, AdError adError) {
                    // The ad is marked invalid rather than left out, so it still counts toward
                    // count and notifyIfAllLoaded can drop it later.
                    ad.setIsValid(false);
                    myAdArrayList.add(ad);
                    AdLog.debug(TAG, "myAdArrayList.size:" + myAdArrayList.size() + " count:" + count);
                    notifyIfAllLoaded(callback, myAdArrayList, count);
                }
                @Override
                public void onAdClicked2(MyAd ad) {
                }

            }, placementId);
        }

    }

    private void notifyIfAllLoaded(MyAdsCallback callback, List<MyAd> totalAds, int expectedSize) {

        // Equality means delivery happens when the list first reaches expectedSize, not on later
        // arrivals that push it past.
        if (totalAds.size() == expectedSize) {
            if (callback != null) {
                AdLog.debug(TAG, "getFBAdList success");

                List<MyAd> removedAdList = new ArrayList<>();
                for (MyAd myAd : totalAds) {
                    if (!myAd.isValid()) {
                        removedAdList.add(myAd);
                    }
                }
                // The list is filtered in place, and the callback receives that same list object.
                totalAds.removeAll(removedAdList);
                callback.onAdsLoaded(totalAds);


            }
        }
    }

    /**
     * callback is used without a null check, so it must be non-null. onCompleted runs before show,
     * and display and dismiss events are only logged.
     */
    public void loadInterstitialAd(final Context context, String placementId, final AdLoader2.AdLoadCallback callback) {

        final InterstitialAd interstitialAd = new InterstitialAd(context, placementId);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Logger.debug(TAG, "onInterstitialDisplayed");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Logger.debug(TAG, "onInterstitialDismissed");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Logger.error(TAG, "onError:" + adError.getErrorMessage());
                callback.onFailed();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Logger.debug(TAG, "onAdLoaded");
                callback.onCompleted();
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                Logger.debug(TAG, "onAdClicked");

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }

}
