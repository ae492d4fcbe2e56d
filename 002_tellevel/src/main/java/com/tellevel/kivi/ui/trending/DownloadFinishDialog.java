/*
 * Builds the download-finished dialog with an ad view placed inside its layout, and hands the
 * dialog to the ad listener, which shows it once the ad loads.
 */
package com.tellevel.kivi.ui.trending;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tellevel.advertisementlib.ui.AdPlatformView;
import com.tellevel.kivi.R;

public class DownloadFinishDialog {

    public Dialog createDialog(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_download_finish,null);
        android.support.v7.app.AlertDialog builder = new android.support.v7.app.AlertDialog.Builder(context)
                .setView(contentView)
                .create();

        AdPlatformView adPlatformView = new AdPlatformView();
        // Ad type 8 is requested here. The listener receives the dialog built above, so the dialog
        // must exist before the ad view is created.
        View adView = adPlatformView.setAdType(8).createAdView(context, new DownloadFinishAdListener(this, builder));
        LinearLayout adContainer = (LinearLayout) contentView.findViewById(R.id.llAdContanier);
        adContainer.addView(adView);

        return builder;
    }


}
