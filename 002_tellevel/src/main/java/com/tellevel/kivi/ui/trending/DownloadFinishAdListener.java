/*
 * Shows the download-finished dialog only once its native ad has loaded; a failed or clicked ad
 * leaves the dialog as it is.
 */
package com.tellevel.kivi.ui.trending;

import android.app.Dialog;

import com.tellevel.advertisementlib.AdCallback;
import com.tellevel.advertisementlib.AdError2;
import com.tellevel.advertisementlib.model.NativeAd2;

class DownloadFinishAdListener implements AdCallback {
    final DownloadFinishDialog owner;

    final Dialog dialog;

    DownloadFinishAdListener(DownloadFinishDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onAdLoaded(NativeAd2 nativeAd2) {
        // Any exception from show is printed and dropped, so the dialog stays unshown and the ad
        // callback does not crash.
        try {
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onAdFailed(NativeAd2 nativeAd2, AdError2 adError2) {

    }

    @Override
    public void onAdClicked(NativeAd2 nativeAd2) {

    }
}
