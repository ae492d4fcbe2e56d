/*
 * Negative button of the delete confirmation dialog: it only closes the dialog and leaves the
 * download task and the list as they were.
 */
package com.tellevel.kivi.ui.adapter;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener{
    final DownloadItemClickListener parent;
    CancelDeleteListener(DownloadItemClickListener parent){
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
