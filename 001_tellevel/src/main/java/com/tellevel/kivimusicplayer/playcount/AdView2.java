/*
 * Builds an ad view from a layout and fills it with an ad for the set placement. setPlacement must
 * be called before createView, because the load reads the placement field. An interstitial ad is
 * requested first. Only if that fails is a native ad requested and added to the layout's ad
 * container. The listener hears of either success through the same call, and destroy releases only
 * the interstitial.
 */
package com.tellevel.kivimusicplayer.playcount;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tellevel.advertisementlib.AdLoader2;
import com.tellevel.advertisementlib.InterstitialListener;
import com.tellevel.advertisementlib.NativeListener;
import com.tellevel.advertisementlib.pojos.AdPlacement;
import com.tellevel.advertisementlib.pojos.InterstitialAd;
import com.tellevel.advertisementlib.pojos.NativeAd;
import com.tellevel.advertisementlib.ui.AdPlatformView;
import com.squareup.picasso.Picasso;
import com.tellevel.kivimusicplayer.R;

public class AdView2 {

    private static final String tag = AdView2.class.getSimpleName();
    private ViewGroup container;
    private AdPlacement placement;
    private InterstitialAd interstitialAd;
    private Picasso picasso;
    private RelativeLayout nativeContainer;

    /**
     * Returns this so the placement can be set while building the object.
     */
    public AdView2 setPlacement(AdPlacement placement) {
        this.placement = placement;
        return this;
    }

    public AdPlacement getPlacement(){
    	return placement;
    }
    
    /**
     * Returns the inflated layout at once while the ad loads asynchronously, and the listener is
     * told later.
     */
    public View createView(final Activity activity, final AdLoader2.InterstitialEventListener listener) {
        picasso = Picasso.with(activity);
        int resId = R.layout.font_ad_show_platform_layout;
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflating without a parent means layout parameters on the layout's root are not applied
        // until the caller adds the view.
        container = (ViewGroup) inflater.inflate(resId, null);
        return bindContainer(container, activity, listener);
    }

    /**
     * A native ad view added to the container is not removed here.
     */
    public void destroy() {
        if(interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    /**
     * When the container is null, null is returned and no ad is requested.
     */
    private View bindContainer(View container, final Activity activity, final AdLoader2.InterstitialEventListener listener) {
        if(container == null) {
            return null;
        }

        // Looked up before loadAd because the native ad callback adds its view to this container.
        nativeContainer = (RelativeLayout) container.findViewById(R.id.rlAdContainer);

        loadAd(placement, activity, listener);

        return container;
    }

    /**
     * Tries an interstitial ad first and falls back to a native ad shown in the container.
     */
    private void loadAd(final AdPlacement placement, final Activity activity, final AdLoader2.InterstitialEventListener listener) {
        AdLoader2.getInstance().loadInterstitialAd(activity, placement, new InterstitialListener() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                if(listener != null) {
                    // onInterstitialLoaded always gets null. The ad is kept so destroy can release it.
                    listener.onInterstitialLoaded(null);
                }
                interstitialAd = ad;
            }

            @Override
            public void onAdFailed() {
                // The fallback uses the same activity and placement as the failed interstitial
                // request.
                AdLoader2.getInstance().loadNativeAd(activity, placement, new NativeListener() {

                    @Override
                    public void onAdLoaded(NativeAd ad) {
                        View adView = new AdPlatformView().setNativeAd(ad).buildView(activity);
                        // Made visible before the native ad view is added to it.
                        nativeContainer.setVisibility(View.VISIBLE);
                        nativeContainer.addView(adView);

                        // The same null argument as the interstitial path, so the caller cannot
                        // tell which kind of ad loaded.
                        if(listener != null) {
                            listener.onInterstitialLoaded(null);
                        }
                    }

                    @Override
                    public void onAdFailed() {
                    }
                });
            }
        });
    }
}
