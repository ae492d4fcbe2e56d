/*
 * Splash screen that leads to MainActivity, sometimes after an interstitial ad for the "launch"
 * placement. When the application reports itself initialized, the flag is cleared. An ad is
 * requested if LaunchCounter says one is due, and a 2-second timer opens main if the ad has not
 * finished. Otherwise main opens at once. openMain acts only on its first call, so the timer and
 * ad callbacks can both reach it.
 */
package com.tellevel.swingmusic.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.tellevel.advertisementlib.AdLoader2;
import com.tellevel.advertisementlib.InterstitialListener;
import com.tellevel.advertisementlib.placement.PlacementFactory;
import com.tellevel.advertisementlib.pojos.AdPlacement;
import com.tellevel.advertisementlib.pojos.InterstitialAd;
import com.tellevel.heroescapelib.core.AppExecutor;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.event.EventDispatcher;
import com.tellevel.heroescapelib.event.EventListener;
import com.tellevel.heroescapelib.ui.activity.BaseActivity;
import com.tellevel.swingmusic.KiviApplication;
import com.tellevel.swingmusic.MainActivity;
import com.tellevel.swingmusic.R;
import com.tellevel.swingmusic.ads.LaunchCounter;
import com.tellevel.swingmusic.manager.SingerManager;

public class LaunchActivity extends BaseActivity implements EventListener {

    private static final String TAG = LaunchActivity.class.getSimpleName();
    private boolean adFinished;
    private boolean destroyed;
    private InterstitialAd interstitialAd;
    private boolean navigated = false;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LaunchActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        EventDispatcher.getInstance().addListener(this);
        // Clearing the flag means a later start of this screen goes straight to main unless
        // something sets the flag again.
        if (KiviApplication.getInstance().isInitialized()) {
            KiviApplication.getInstance().setInitialized(false);
            loadAd();
            Logger.debug(TAG,"start to load ad");
            AppExecutor.getInstance().getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.debug(TAG, "close page");
                    // If the ad callback already ran, the timer does nothing; openMain is guarded
                    // as well.
                    if (!adFinished) {
                        openMain();
                    }
                }
            }, 2000);
        } else {
            openMain();
        }
        initPlayer();
    }

    private void loadAd() {
        AdPlacement adPlacement = PlacementFactory.getInstance().onPlacement("launch");
        // When no ad is due, no listener is set up and the 2-second timer is the only way to main.
        if (LaunchCounter.getInstance().isAdDue(this)) {
            AdLoader2.getInstance()
                    .loadInterstitialAd(this, adPlacement, new InterstitialListener() {
                        @Override public void onAdLoaded(InterstitialAd ad) {
                            // An ad that arrives after onDestroy is released at once rather than
                            // kept.
                            if (destroyed) {
                                ad.destroy();
                                return;
                            }
                            openMain();
                            adFinished = true;
                            // Kept so onDestroy can release it.
                            interstitialAd = ad;
                        }

                        @Override public void onAdFailed() {
                            openMain();
                            adFinished = true;
                        }
                    });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventDispatcher.getInstance().removeListener(this);
        destroyed = true;
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override public boolean onEvent(int event, long param1, long param2, Object objParam) {
        switch (event) {
            // Event 4001 finishes this screen; every event returns false.
            case 4001:
                finish();
                break;
        }
        return false;
    }

    private void openMain() {
        // The flag makes repeat calls from the timer and the ad callbacks do nothing.
        if (!navigated) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            navigated = true;
        }
    }

    /**
     * Left empty so back cannot leave the splash screen.
     */
    @Override public void onBackPressed() {
    }

    private void initPlayer() {
        // Starts loading singers on every launch, with no callback.
        SingerManager.getInstance().loadSingers(null);
    }
}
