/*
 * Handles the negative button of the add-to-playlist dialog; it only dismisses the dialog passed
 * to onClick.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import android.content.DialogInterface;

class DialogDismiss implements DialogInterface.OnClickListener {
    final /*synthetic*/ AddToPlayListDialog2 owner;

    DialogDismiss(AddToPlayListDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
}
