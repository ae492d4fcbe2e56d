// Stand-in for the Appnext SDK (no registry this build reaches serves it): written from the calls
// in com.tellevel.advertisementlib, public names only. The stand-in ad network has no ads.
package com.appnext.nativeads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view a native ad is shown in, holding the app's own layout.
 */
public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }
}
