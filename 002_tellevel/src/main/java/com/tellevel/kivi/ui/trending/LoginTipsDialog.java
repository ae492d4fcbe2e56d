/*
 * Builds the login tips dialog with cancel and login buttons and a do-not-show-again box. Callers
 * set listeners through the chained setters. Each button's handler dismisses the dialog, runs the
 * matching listener, and stores the box's state through setShowLoginTips.
 */
package com.tellevel.kivi.ui.trending;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.tellevel.heroescapelib.settings.AppSettings;
import com.tellevel.kivi.R;

public class LoginTipsDialog {
    /**
     * Read when a button is clicked, not when the dialog is created, so a listener set after
     * createDialog still runs; if it is null, the tap only closes the dialog.
     */
    View.OnClickListener cancelListener;

    View.OnClickListener loginListener;

    public LoginTipsDialog setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public LoginTipsDialog setLoginListener(View.OnClickListener loginListener) {
        this.loginListener = loginListener;
        return this;
    }

    public Dialog createDialog(Context context) {
        final View view = LayoutInflater.from(context).inflate(R.layout.view_login_tips,null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        View cancel = view.findViewById(R.id.btCancel);
        View login = view.findViewById(R.id.btLogin);
        CheckBox noReminderCb = (CheckBox) view.findViewById(R.id.cbDonotShowAgain);
        // The dialog is created before the button handlers because they need it to dismiss
        // themselves.
        final AlertDialog dialog = builder.create();
        cancel.setOnClickListener(new LoginCancelClick(this, dialog, context, noReminderCb));
        login.setOnClickListener(new LoginConfirmClick(this, dialog, context, noReminderCb));
        return dialog;
    }

    final void setShowLoginTips(Context context, boolean show) {
        AppSettings.setShowLoginTips(context, show);
    }
}
