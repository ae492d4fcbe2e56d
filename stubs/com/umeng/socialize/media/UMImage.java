/* Stand-in for Umeng share (com.umeng.socialize, not served by Maven Central): see ShareAction. */
package com.umeng.socialize.media;

import android.content.Context;

/** An image to share, given as a drawable resource. */
public class UMImage {
    private final Context context;
    private final int resId;

    public UMImage(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }
}
