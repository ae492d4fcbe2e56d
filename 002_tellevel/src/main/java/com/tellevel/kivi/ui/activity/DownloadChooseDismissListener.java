/*
 * Closes DownloadChooseActivity whenever its dialog is dismissed, so closing the dialog in any way
 * also ends the activity.
 */
package com.tellevel.kivi.ui.activity;

import android.content.DialogInterface;

class DownloadChooseDismissListener implements DialogInterface.OnDismissListener {

    final DownloadChooseActivity activity;

    DownloadChooseDismissListener(DownloadChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.finish();
    }
}
