// Stand-in for the AppLovin SDK (no registry this build reaches serves it): written from the calls
// in com.tellevel.advertisementlib, public names only. The stand-in ad network has no ads.
package com.applovin.sdk;

public class AppLovinErrorCodes {
    public static final int NO_FILL = 204;

    private AppLovinErrorCodes() {
    }
}
