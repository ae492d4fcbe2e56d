// Stand-in for Facebook Audience Network (the served SDK fails bytecode verification under the
// host, Robolectric): only the members the app calls. No ad is ever served: a load answers the
// listener with an error on the main thread.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
