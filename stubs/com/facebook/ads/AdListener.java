// Stand-in for Facebook Audience Network (the served SDK fails bytecode verification under the
// host, Robolectric): only the members the app calls. No ad is ever served: a load answers the
// listener with an error on the main thread.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
