/*
 * Handles PlayListDialog's cancel view: it dismisses the dialog captured when the dialog was built
 * and does not call any save listener.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import android.app.Dialog;
import android.view.View;

class DismissClick implements View.OnClickListener {
    final /*synthetic*/ PlayListDialog owner;
    final /*synthetic*/ Dialog dialog;

    DismissClick(PlayListDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
            dialog.dismiss();
        }
}
