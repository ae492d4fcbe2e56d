// Stand-in for the Appnext SDK (no registry this build reaches serves it): written from the calls
// in com.tellevel.advertisementlib, public names only. The stand-in ad network has no ads.
package com.appnext.core.callbacks;

public interface OnAdError {
    void adError(String error);
}
