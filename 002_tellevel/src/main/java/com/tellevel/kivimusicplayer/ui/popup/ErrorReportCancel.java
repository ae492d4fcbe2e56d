/*
 * Handles the cancel button of the lyrics error report dialog. It dismisses the dialog stored in
 * LyricsMenu, which showErrorReportDialog sets before this can run.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import android.content.DialogInterface;

class ErrorReportCancel implements DialogInterface.OnClickListener {
    final /*synthetic*/ LyricsMenu owner;

    ErrorReportCancel(LyricsMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.dialog.dismiss();
    }
}
