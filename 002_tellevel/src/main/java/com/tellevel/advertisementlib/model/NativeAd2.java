package com.tellevel.advertisementlib.model;

import android.view.View;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.tellevel.advertisementlib.util.AdLog;

/**
 * Display data for a native ad. A wrapper built from a null ad or with the no-arg constructor has
 * no NativeAd, so registerView only logs.
 */
public class NativeAd2 {
    private static final String TAG = NativeAd2.class.getSimpleName();
	/**
	 * New items start unclicked and visible.
	 */
	private boolean clicked = false;
	private boolean visible = true;
    private String title;
    private String subtitle;
    private String coverUrl;
    private String iconUrl;
	private String label;

    // Facebook 原生广告；使用无参构造方法时为 null
    private NativeAd nativeAd;

    /** 用 Facebook 原生广告构建 */
    public NativeAd2(NativeAd ad){
    	// A null ad leaves every field null. The object is still usable as a plain data holder.
    	if(ad==null){
            AdLog.error(TAG, "fb nativeAd is null");
		}else{
			nativeAd = ad;

            // 获取 facebook 的 icon 链接
			if (ad.getAdIcon()!=null) {
				// Audience Network 5 does not give the image URLs out (the SDK draws its images
				// itself), so iconUrl and coverUrl stay null for Facebook ads.
			}else{
                AdLog.error(TAG, "nativeAd.getAdIcon() is null!!!");
            }

            // 获取 facebook 的 cover 链接
			if (ad.getAdCoverImage()!=null) {
			}else{
                AdLog.error(TAG, "nativeAd.getAdCoverImage() is null!!!");
            }

            // 获取 facebook 的 标题 和 子标题
            title = ad.getAdHeadline();
    		// The label is never taken from the ad. It is set only through setLabel.
    		subtitle = ad.getAdLinkDescription();
    	}
    	
    }
    

    /**
     * For items filled manually through the setters.
     */
    public NativeAd2() {}

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

	public boolean isClicked() {
		return clicked;
	}

	public void setClicked(boolean clicked) {
		this.clicked = clicked;
	}

    /** 注册该 view 用于广告交互 */
	public void registerView(View view) {
        // Without a wrapped ad, this call has no effect beyond the log.
        if (nativeAd == null) {
            AdLog.error(TAG, "nativeAd is null!!!");
        }else{
            nativeAd.registerViewForInteraction(view, (MediaView) null);
        }
	}

	public boolean isVisible() {
		return this.visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

}
