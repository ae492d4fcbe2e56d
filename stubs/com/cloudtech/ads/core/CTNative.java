// Stand-in for the CloudTech (YeahMobi) ads SDK (no registry this build reaches serves it): written
// from the calls in com.tellevel.advertisementlib, public names only. The stand-in ad network has
// no ads.
package com.cloudtech.ads.core;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * An ad and the view it is shown in. Failed requests carry the reason in getErrorsMsg.
 */
public class CTNative extends FrameLayout {
    private String errorsMsg;

    public CTNative(Context context) {
        super(context);
    }

    public String getErrorsMsg() {
        return errorsMsg;
    }

    void setErrorsMsg(String errorsMsg) {
        this.errorsMsg = errorsMsg;
    }
}
