// Stand-in for the CloudTech (YeahMobi) ads SDK (no registry this build reaches serves it): written
// from the calls in com.tellevel.advertisementlib, public names only. The stand-in ad network has
// no ads.
package com.cloudtech.ads.core;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * A native ad whose fields the app lays out itself. No ad is ever loaded, so its fields are empty.
 */
public class CTAdvanceNative extends CTNative {

    public CTAdvanceNative(Context context) {
        super(context);
    }

    public String getTitle() {
        return null;
    }

    public String getDesc() {
        return null;
    }

    public String getIconUrl() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    public String getButtonStr() {
        return null;
    }

    public void addADLayoutToADContainer(View adLayout) {
        addView(adLayout);
    }

    public void setLargeImage(ImageView imageView) {
    }

    public void registeADClickArea(View view) {
    }
}
