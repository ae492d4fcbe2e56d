/*
 * Handles the confirm button of the stored-track delete dialog: it closes the dialog and the
 * popup, then hands the stored context, music and callback to CancelReport.deleteMusic.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteClickListener clickListener;

    DeleteConfirmListener(DeleteClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        clickListener.deleteDialog.dismiss();
        clickListener.menu.dismiss();
        clickListener.cancelReport.deleteMusic(clickListener.context, clickListener.music, clickListener.callback);
    }
}
