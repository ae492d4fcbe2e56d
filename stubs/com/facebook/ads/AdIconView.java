// Stand-in for Facebook Audience Network (the served SDK fails bytecode verification under the
// host, Robolectric): only the members the app calls. No ad is ever served: a load answers the
// listener with an error on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdIconView extends FrameLayout {
    public AdIconView(Context context) {
        super(context);
    }

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
