/*
 * Provider-neutral native ad made of display strings, a placement, a type code from AdType and an
 * open map of extras, plus two pluggable hooks. A ViewBounder lets platform code adapt the
 * caller's views. Each bound method falls back to returning the view unchanged, or to doing
 * nothing, when no bounder is set. destroyAd passes the call to the ActionDelegateController and
 * then drops both hooks, so afterwards the bound methods act as pass-throughs.
 */
package com.tellevel.advertisementlib.pojos;

import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Native Ad object.
 */

public class NativeAd {

    private static final String TAG = NativeAd.class.getSimpleName();

    private String adTitle; // Ad's title text.
    private String adCoverImage; // Ad's cover image.
    private String adIcon; // Ad's icon.
    private String adSocialContext; // Ad's social context text.

    // The native ad action controller.
    private ActionDelegateController actionDelegateController;

    //        THE view bounder.
    private ViewBounder viewBounder;

    // variable to indicate the validity of this object.
    private boolean isValid = true;

    // the placement id for this ad.
    private String placement;

    // the type for this ad.
    private int type = 0;

    /**
     * Kept as text, not as a number.
     */
    private String storeRating; //the specific rating of store

    /**
     * Arbitrary per-provider values: a repeated key overwrites the earlier value and a missing key
     * reads as null.
     */
    private Map<String, Object> extras = new HashMap<>();

    /**
     * Type and store rating keep their defaults here; type 0 equals AdType.FB_AD.
     */
    public NativeAd(String adTitle, String adCoverImage, String adIcon, String adSocialContext, String placement) {
        this.adTitle = adTitle;
        this.adCoverImage = adCoverImage;
        this.adIcon = adIcon;
        this.adSocialContext = adSocialContext;
        this.placement = placement;
    }

    public NativeAd() {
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

    public String getStoreRating() {
        return storeRating;
    }

    public void setStoreRating(String storeRating) {
        this.storeRating = storeRating;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setActionDelegateController(ActionDelegateController actionDelegateController) {
        this.actionDelegateController = actionDelegateController;
    }

    public void setViewBounder(ViewBounder viewBounder) {
        this.viewBounder = viewBounder;
    }

    /**
     * Returns whatever the bounder returns, which can be a different view from the argument, so
     * callers should use the result.
     */
    public View boundView(View adView) {
        if (viewBounder != null)
            return viewBounder.boundView(adView);
        else return adView;
    }

    public View boundMediaView(View mediaView) {
        if (viewBounder != null) {
            return viewBounder.boundMediaView(mediaView);
        } else return mediaView;
    }

    /**
     * Without a bounder the list is left untouched.
     */
    public void boundClickableMediaViews(List<View> clickableMediaViews) {
        if (viewBounder != null)
            viewBounder.boundClickableMediaViews(clickableMediaViews);
    }

    public void addExtra(String key, Object value) {
        extras.put(key, value);
    }

    public Object getExtra(String key) {
        return extras.get(key);
    }

    // 根据type值来判断是哪一种广告:
    public interface AdType {
        // 脸书广告
        int FB_AD = 0;
        // AdMob广告
        int ADMOB_AD = 1;
        // InMobi广告
        int INMOBI_AD = 2;
        // AppNext广告
        int APPNEXT_AD = 3;
        // YeahMobi广告
        int YEAHMOBI_AD = 4;
        // Mopub广告
        int MOPUB_AD = 5;
        // IronSource广告
        int IRONSOURCE_AD = 6;
        // AppLovin广告
        int APPLOVIN_AD=7;
    }

    /**
     * Supplied through setViewBounder and reached only through boundView, boundMediaView and
     * boundClickableMediaViews.
     */
    public interface ViewBounder {
        View boundView(View adView);

        View boundMediaView(View mediaView);

        void boundClickableMediaViews(List<View> clickableMediaViews);
    }

    /**
     * The Ad Action delegate controller.
     */
    public interface ActionDelegateController {
        void destroy();
    }

    /**
     * Destroy native ad to free some resources. Be sure to call this after all
     * operations on the ad is completely over.
     */
    public void destroyAd() {
        // The null check lets destroyAd run on an ad that has no controller, and a second call
        // finds both hooks already null and does nothing.
        if (actionDelegateController != null)
            actionDelegateController.destroy();
        // Clearing the hooks releases their references, so later bound calls hand views back
        // unchanged.
        viewBounder = null;
        actionDelegateController = null;
    }
}
