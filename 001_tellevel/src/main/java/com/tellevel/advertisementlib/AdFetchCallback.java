/*
 * Adapts the CTService ad SDK to the AdContextHolder provider contract through one shared instance
 * that turns SDK callbacks into the library's listener calls. Native requests wrap the SDK ad in a
 * NativeAd whose ViewBounder hands layout, media and click binding back to the SDK object.
 * Interstitials are reported as loaded and then shown at once, and banners are always reported as
 * failed. Each request passes an anonymous AdEventAdapter subclass, and reporting failure is what
 * lets AdLoader2 move on to its next provider.
 */
package com.tellevel.advertisementlib;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.cloudtech.ads.callback.CTAdEventListener;
import com.cloudtech.ads.core.CTAdvanceNative;
import com.cloudtech.ads.core.CTNative;
import com.cloudtech.ads.core.CTService;
import com.cloudtech.ads.enums.CTImageRatioType;
import com.cloudtech.ads.vo.AdsNativeVO;
import com.tellevel.advertisementlib.util.AdLog;
import com.tellevel.advertisementlib.pojos.InterstitialAd;
import com.tellevel.advertisementlib.pojos.NativeAd;

import java.util.List;

public class AdFetchCallback extends AdContextHolder {
    /**
     * Log tag built from the class's simple name; getLogTag exposes it so the anonymous SDK
     * callbacks log under the same tag.
     */
    private static final String index = AdFetchCallback.class.getSimpleName();

    static String getLogTag() {
        return index;
    }

    /**
     * Eagerly created; with the constructor private, this is the only instance.
     */
    private static AdFetchCallback instance = new AdFetchCallback();

    public static AdFetchCallback getInstance() {
        return instance;
    }

    private AdFetchCallback() {
        super();
    }

    @Override
    public void loadNative(Context context, final String placementId, final NativeListener listener) {
        // Requests an advanced native ad with a 19:10 image ratio; the result arrives only through
        // the adapter callbacks below.
        CTService.getAdvanceNative(placementId, context, CTImageRatioType.RATIO_19_TO_10, new AdEventAdapter() {

            @Override
            public void onAdviewGotAdSucceed(CTNative ctNative) {
                AdLog.debug(AdFetchCallback.getLogTag(), "onAdviewGotAdSucceed");
                // A null ad is ignored, so in that case the listener gets neither onAdLoaded nor
                // onAdFailed.
                if (ctNative != null) {
                    // The cast expects this request to yield a CTAdvanceNative; the variable is
                    // final so the ViewBounder closures can use it.
                    final CTAdvanceNative ctAdvanceNative = (CTAdvanceNative) ctNative;
                    NativeAd nativeAd = new NativeAd();
                    nativeAd.setAdIcon(ctAdvanceNative.getIconUrl());
                    nativeAd.setAdCoverImage(ctAdvanceNative.getImageUrl());
                    nativeAd.setAdTitle(ctAdvanceNative.getTitle());
                    nativeAd.setAdSocialContext(ctAdvanceNative.getDesc());
                    // NativeAd has no field for the button label, so it goes into the extras under
                    // the key btnStr, which readers must use exactly.
                    nativeAd.addExtra("btnStr", ctAdvanceNative.getButtonStr());
                    nativeAd.setPlacement(placementId);
                    nativeAd.setType(4);
                    nativeAd.setViewBounder(new NativeAd.ViewBounder() {
                        @Override
                        public View boundView(View view) {
                            // The SDK object, now holding the given layout, is returned, so
                            // callers must place the returned view rather than the one they passed
                            // in.
                            ctAdvanceNative.addADLayoutToADContainer(view);
                            return ctAdvanceNative;
                        }

                        @Override
                        public View boundMediaView(View view) {
                            // The media view must be an ImageView, or this cast throws
                            // ClassCastException.
                            ctAdvanceNative.setLargeImage((ImageView) view);
                            return view;
                        }

                        @Override
                        public void boundClickableMediaViews(List<View> clickableViews) {
                            // Each view in the list becomes a click area; an empty list registers
                            // none.
                            for (View view: clickableViews) {
                                ctAdvanceNative.registeADClickArea(view);
                            }
                        }
                    });
                    if (listener != null) {
                        // The listener hears of the ad before the adapter's empty success body
                        // runs.
                        listener.onAdLoaded(nativeAd);
                    }
                    super.onAdviewGotAdSucceed(ctNative);

                }
            }

            @Override
            public void onAdviewGotAdFail(CTNative ctNative) {
                // The super call reaches the empty AdEventAdapter body; the logged message comes
                // from the SDK object that was passed in.
                super.onAdviewGotAdFail(ctNative);
                AdLog.debug(AdFetchCallback.getLogTag(), "native ad onAdviewGotAdFail:" +
                        ctNative.getErrorsMsg());
                if (listener != null) {
                    listener.onAdFailed();
                }
            }

            @Override
            public void onAdviewClosed(CTNative ctNative) {
            }
        });
    }

    @Override
    public void loadBanner(Context context, String placementId, BannerListener listener) {
        // Failure is reported synchronously, so AdLoader2 moves to its next provider within this
        // same call.
        if (listener != null) {
            listener.onAdFailed();
        }
    }

    @Override
    public void loadInterstitial(Activity activity, String placementId, final InterstitialListener listener) {
        // Created before the request and captured by the adapter; it carries no SDK data and only
        // signals that an ad arrived.
        final InterstitialAd interstitialAd = new InterstitialAd();
        // The load-succeeded callback is left empty; the ad is handled in onAdviewGotAdSucceed
        // instead.
        CTService.preloadMRAIDInterstitial(activity, placementId, new AdEventAdapter() {
            @Override
            public void onInterstitialLoadSucceed(CTNative ctNative) {
            }

            @Override
            public void onAdviewGotAdSucceed(CTNative ctNative) {
                if (listener != null) {
                    listener.onAdLoaded(interstitialAd);
                }

                // The ad is shown as soon as it arrives, and only if the SDK reports it available;
                // otherwise it is still reported as loaded but nothing is displayed.
                if (CTService.isInterstitialAvailable(ctNative)) {
                    CTService.showInterstitial(ctNative);
                }
            }

            @Override
            public void onAdviewClosed(CTNative ctNative) {

            }

            @Override
            public void onAdviewGotAdFail(CTNative ctNative) {
                super.onAdviewGotAdFail(ctNative);
                AdLog.debug(AdFetchCallback.getLogTag(), "interstitial ad onAdviewGotAdFail:" +
                        ctNative.getErrorsMsg());
                if (listener != null) {
                    listener.onAdFailed();
                }
            }
        });
    }

    @Override
    public String getName() {
        // AdLoader2 passes this name to AdPlacement.getPlacementId to pick this provider's
        // placement id, and also uses it to prefix its log lines.
        return "yeahmobi";
    }

    /**
     * Gives every SDK callback an empty body, so the anonymous listeners override only what they
     * need and their super calls do nothing.
     */
    abstract class AdEventAdapter extends CTAdEventListener {
        @Override
        public void onAdviewGotAdSucceed (CTNative ctNative) {

        }

        @Override
        public void onAdviewClosed(CTNative ctNative) {

        }

        @Override
        public void onInterstitialLoadSucceed(CTNative ctNative) {

        }

        @Override
        public void onAdsVoGotAdSucceed(AdsNativeVO adsNativeVO) {

        }

        @Override
        public void onAdviewGotAdFail(CTNative ctNative) {

        }

        @Override
        public void onAdviewIntoLandpage(CTNative ctNative) {

        }

        @Override
        public void onStartLandingPageFail(CTNative ctNative) {

        }

        @Override
        public void onAdviewDismissedLandpage(CTNative ctNative) {

        }

        @Override
        public void onAdviewClicked(CTNative ctNative) {

        }

        @Override
        public void onAdviewDestroyed(CTNative ctNative) {

        }
    }
}
