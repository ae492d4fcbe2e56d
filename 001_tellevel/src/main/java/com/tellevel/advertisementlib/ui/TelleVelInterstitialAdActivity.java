/*
 * Sets up a close button and a container, then asks AdMobFailureListener for native ads and puts
 * the first one into the container through AdPlatformView. Every path without an ad, whether an
 * empty list or a failure, closes the screen.
 */
package com.tellevel.advertisementlib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.tellevel.advertisementlib.AdMobFailureListener;
import com.tellevel.advertisementlib.pojos.NativeAd;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.kivi.R;

import java.util.List;

/**
 * Full-screen interstitial made of a native ad: AdMobFailureListener preloads one ad into its
 * cache and starts this screen, which takes it from there and shows it until closed.
 */
public class TelleVelInterstitialAdActivity extends Activity {
    private static final String TAG = TelleVelInterstitialAdActivity.class.getSimpleName();

    public static void start(Context context) {
        Intent intent = new Intent(context, TelleVelInterstitialAdActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tellevel_interstitial_ad);
        final ViewGroup container = (ViewGroup) findViewById(R.id.rlAdContainer);
        // Closing only finishes the activity; nothing is released here.
        findViewById(R.id.tvAdClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        AdMobFailureListener.getInstance().loadNativeAdList(this, null, 1, new AdMobFailureListener.NativeAdsListener() {
            @Override
            public void onAdsLoaded(List<NativeAd> nativeAds) {
                // The user may have closed the screen before the ads arrived; a finishing activity
                // gets no views added.
                if (isFinishing()) {
                    return;
                }
                // Null and empty lists are both treated as no ad, and the screen closes instead of
                // staying blank.
                if (nativeAds == null || nativeAds.isEmpty()) {
                    Logger.error(TAG, "no ad to show");
                    finish();
                    return;
                }
                // Only the first ad of the list is shown; any others are not used.
                container.addView(new AdPlatformView().setNativeAd(nativeAds.get(0))
                        .buildView(TelleVelInterstitialAdActivity.this));
            }

            @Override
            public void onAdLoaded(NativeAd nativeAd) {
            }

            @Override
            public void onAdFailed() {
                // Failure closes the screen, so it never stays open without an ad.
                finish();
            }
        });
    }
}
