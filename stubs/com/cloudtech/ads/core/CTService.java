// Stand-in for the CloudTech (YeahMobi) ads SDK (no registry this build reaches serves it): written
// from the calls in com.tellevel.advertisementlib, public names only. The stand-in ad network has
// no ads.
// Every request reports a failure ("no fill") on the main thread.
package com.cloudtech.ads.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cloudtech.ads.callback.CTAdEventListener;
import com.cloudtech.ads.enums.CTImageRatioType;

public class CTService {
    private CTService() {
    }

    public static void getAdvanceNative(String slotId, Context context, CTImageRatioType ratioType, CTAdEventListener listener) {
        fail(new CTAdvanceNative(context), listener);
    }

    public static void preloadMRAIDInterstitial(Context context, String slotId, CTAdEventListener listener) {
        fail(new CTNative(context), listener);
    }

    public static boolean isInterstitialAvailable(CTNative ctNative) {
        return false;
    }

    public static void showInterstitial(CTNative ctNative) {
    }

    private static void fail(final CTNative ctNative, final CTAdEventListener listener) {
        ctNative.setErrorsMsg("no fill");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdviewGotAdFail(ctNative);
                }
            }
        });
    }
}
