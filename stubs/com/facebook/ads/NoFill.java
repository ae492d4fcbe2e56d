// Stand-in for Facebook Audience Network (the served SDK fails bytecode verification under the
// host, Robolectric): only the members the app calls. No ad is ever served: a load answers the
// listener with an error on the main thread.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** Answers a load with NO_FILL on the main thread. */
final class NoFill {
    private NoFill() {
    }

    static void answer(final Ad ad, final AdListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ad, AdError.NO_FILL);
            }
        });
    }
}
