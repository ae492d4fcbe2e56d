/*
 * Builds a custom-styled AlertDialog from the cellular-tips layout, with cancel and login buttons
 * and a do-not-show-again checkbox. Callers set an optional confirm listener and then call create.
 * Both buttons dismiss the dialog. The checkbox state is written through
 * AppSettings.setUseMobileNetwork on cancel, and on login only when a confirm listener is set.
 */
package com.tellevel.heroescapelib.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.tellevel.kivi.R;
import com.tellevel.heroescapelib.settings.AppSettings;

public class CellularTipsDialog {

    /**
     * When this is null, login only dismisses the dialog and does not save the checkbox state.
     */
    private DialogInterface.OnClickListener confirmListener = null;

    /**
     * Returns this so the call can be chained before create.
     */
    public CellularTipsDialog setConfirmListener(DialogInterface.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public Dialog create(final Context context) {

        View dialogView = LayoutInflater.from(context).inflate(R.layout.view_with_cellular_tips, null);

        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomAlertDialog);
        builder.setView(dialogView);

        View btnCancel = dialogView.findViewById(R.id.btCancel);
        View btnLogin = dialogView.findViewById(R.id.btLogin);

        final CheckBox checkBox = (CheckBox) dialogView.findViewById(R.id.cbDonotShowAgain);
        View llDonotShowAgain = dialogView.findViewById(R.id.llDontShowAgain);
        // Tapping anywhere in the row toggles the checkbox through performClick, so its own click
        // handling runs as if the box itself were tapped.
        llDonotShowAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.performClick();
            }
        });

        // The dialog is created before the button listeners are attached so that each listener can
        // capture it and dismiss it.
        final Dialog dialog = builder.create();
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                saveDontShowAgain(context, checkBox.isChecked());
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (confirmListener != null) {
                    // The confirm listener receives the dialog and 0 as the button index, and the
                    // checkbox state is saved only after it returns.
                    confirmListener.onClick(dialog, 0);
                    saveDontShowAgain(context, checkBox.isChecked());
                }
            }
        });

        builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    private void saveDontShowAgain(Context context, boolean isDontShowAgain) {
        AppSettings.setUseMobileNetwork(context, isDontShowAgain);
    }
}
