/*
 * Handles the cancel button of the stored-track delete dialog by closing the dialog that the
 * owning DeleteClickListener stored, and does nothing more.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final DeleteClickListener clickListener;

    DeleteCancelListener(DeleteClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        clickListener.deleteDialog.dismiss();
    }
}
