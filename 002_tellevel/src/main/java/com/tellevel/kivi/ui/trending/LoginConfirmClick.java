/*
 * Login button of the login tips dialog: closes the dialog, passes the tap to the owner's login
 * listener if one is set, and saves the do-not-show-again choice.
 */
package com.tellevel.kivi.ui.trending;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

class LoginConfirmClick implements View.OnClickListener {
    final LoginTipsDialog owner;

    final Dialog dialog;

    final Context context;

    final CheckBox checkBox;

    LoginConfirmClick(LoginTipsDialog owner, Dialog dialog, Context context, CheckBox checkBox) {
        this.owner = owner;
        this.dialog = dialog;
        this.context = context;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (owner.loginListener != null) {
            owner.loginListener.onClick(v);
        }
        // A ticked box becomes show = false; an unticked box turns the tips back on.
        owner.setShowLoginTips(context, !checkBox.isChecked());
    }
}
