/*
 * Wraps an optional controller, so destroy is forwarded to it once one is set and otherwise does
 * nothing.
 */
package com.tellevel.advertisementlib.pojos;

public class InterstitialAd {
    public interface AdController {
        void destroy();
    }

    private AdController adController;

    public void setAdController(AdController adController) {
        this.adController = adController;
    }

    public void destroy() {
        if (adController != null)
            adController.destroy();
    }

}
