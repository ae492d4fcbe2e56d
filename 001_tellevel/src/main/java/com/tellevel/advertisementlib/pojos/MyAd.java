/*
 * Holds display data for one native ad plus an optional Facebook or InMobi native ad object, with
 * type telling them apart by the AdType codes. The Facebook constructor copies the headline and
 * social context from the ad. When the icon or cover image is missing it only logs, and it never
 * fills adIcon or adCoverImage, which stay null until their setters run.
 * registerViewForInteraction forwards to the Facebook ad only when one was supplied.
 */
package com.tellevel.advertisementlib.pojos;

import android.view.View;

import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.tellevel.advertisementlib.util.AdLog;
import com.inmobi.ads.InMobiNative;

/**
 * Our abstraction for ad object.
 */

public class MyAd {

    private static final String TAG = MyAd.class.getSimpleName();

    private String adTitle; // Ad's title text.
    private String adCoverImage; // Ad's cover image.
    private String adIcon; // Ad's icon.
    private String adSocialContext; // Ad's social context text.
    /**
     * Only stored and read through its accessors; registerViewForInteraction does not set it.
     */
    private boolean haveRegisterView; // If the view has already been registered for interaction.

    // variable to indicate the validity of this object.
    private boolean isValid = true;

    // the placement id for this ad.
    private String placement;

    // the type for this ad.
    private int type = 0;

    /**
     * Null after the no-arg constructor or a null argument, in which case
     * registerViewForInteraction only logs.
     */
    private com.facebook.ads.NativeAd nativeAd; // Facebook's native ad object.
    /**
     * Neither constructor sets this field; it is filled only through setInMobiNative.
     */
    private InMobiNative inMobiNative; // InMobi's native ad object.

    public MyAd() {
    }

    public MyAd(com.facebook.ads.NativeAd nativeAd) {
        // A null ad logs and returns, leaving every field at its default, so isValid still reads
        // true.
        if (nativeAd == null) {
            AdLog.error(TAG, "fb nativeAd is null");
            return;
        }
        this.nativeAd = nativeAd;
        if (nativeAd.getAdIcon() == null) {
            AdLog.error(TAG, "nativeAd.getAdIcon() is null!!!");
        }
        if (nativeAd.getAdCoverImage() == null) {
            AdLog.error(TAG, "nativeAd.getAdCoverImage() is null!!!");
        }
        // Both values are read once at construction, so later changes on the Facebook ad are not
        // reflected here.
        adTitle = nativeAd.getAdHeadline();
        adSocialContext = nativeAd.getAdSocialContext();
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getAdCoverImage() {
        return adCoverImage;
    }

    public void setAdCoverImage(String adCoverImage) {
        this.adCoverImage = adCoverImage;
    }

    public String getAdIcon() {
        return adIcon;
    }

    public void setAdIcon(String adIcon) {
        this.adIcon = adIcon;
    }

    public String getAdSocialContext() {
        return adSocialContext;
    }

    public void setAdSocialContext(String adSocialContext) {
        this.adSocialContext = adSocialContext;
    }

    public boolean isHaveRegisterView() {
        return haveRegisterView;
    }

    public void setHaveRegisterView(boolean haveRegisterView) {
        this.haveRegisterView = haveRegisterView;
    }

    public void registerViewForInteraction(View adView, MediaView nativeAdCoverImage, AdIconView nativeAdIcon) {
        if (nativeAd == null) {
            AdLog.error(TAG, "nativeAd is null!!!");
            return;
        }
        nativeAd.registerViewForInteraction(adView, nativeAdCoverImage, nativeAdIcon);
    }

    public boolean isValid() {
        return isValid;
    }

    public void setIsValid(boolean isValid) {
        this.isValid = isValid;
    }

    public String getPlacement() {
        return placement;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    /**
     * The default 0 equals AdType.FB_AD, so an ad whose type was never set reads as a Facebook ad.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    // 根据type值来判断是哪一种广告:
    public interface AdType {
        // 脸书广告
        int FB_AD = 0;
        // AdMob广告
        int ADMOB_AD = 1;
        // InMobi广告
        int INMOBI_AD = 2;
    }

    public InMobiNative getInMobiNative() {
        return inMobiNative;
    }

    public void setInMobiNative(InMobiNative inMobiNative) {
        this.inMobiNative = inMobiNative;
    }
}
