/*
 * Click handler for the cancel button of an optional update dialog; it only dismisses the dialog,
 * recording and downloading nothing.
 */
package com.tellevel.kivi.update;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
  final UpdateChecker owner;
  final Dialog dialog;

  DismissClickListener(UpdateChecker owner, Dialog dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
  }
}
