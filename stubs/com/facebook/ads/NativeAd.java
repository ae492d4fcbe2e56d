// Stand-in for Facebook Audience Network (the served SDK fails bytecode verification under the
// host, Robolectric): only the members the app calls. No ad is ever served: a load answers the
// listener with an error on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAd implements Ad {
    /** An ad picture; none is ever loaded here. */
    public static class Image {
    }

    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        NoFill.answer(this, listener);
    }

    @Override
    public void destroy() {
        listener = null;
    }

    public Image getAdIcon() {
        return null;
    }

    public Image getAdCoverImage() {
        return null;
    }

    public String getAdHeadline() {
        return null;
    }

    public String getAdLinkDescription() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public void registerViewForInteraction(View view, MediaView mediaView) {
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView) {
    }
}
