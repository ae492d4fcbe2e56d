/*
 * Closes the share dialog by reading owner.dialog at click time, which createShareDialog has
 * assigned before any click can happen.
 */
package com.tellevel.kivi.ui.trending;

import android.view.View;

class CancelShareListener implements View.OnClickListener {
    final ShareDialogHelper owner;

    CancelShareListener(ShareDialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
    }
}
