/*
 * Builds, without showing, a dialog with cancel and login buttons and a "do not show again" check
 * box. Listeners are set beforehand through chained setters. Either button dismisses the dialog,
 * forwards the click to its listener if one was set, then stores the check box state through
 * AppSettings.
 */
package com.tellevel.swingmusic.ui.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.tellevel.heroescapelib.settings.AppSettings;
import com.tellevel.swingmusic.R;

public class LoginTipsDialog {
    /**
     * Optional; when null the button only dismisses and saves the check box state.
     */
    private android.view.View.OnClickListener onCancelListener;
    private android.view.View.OnClickListener onLoginListener;

    public LoginTipsDialog setOnCancelListener(android.view.View.OnClickListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        return this;
    }

    public LoginTipsDialog setOnLoginListener(android.view.View.OnClickListener onLoginListener) {
        this.onLoginListener = onLoginListener;
        return this;
    }

    public Dialog createDialog(final Context context) {
        View menuLayout = LayoutInflater.from(context).inflate(R.layout.view_login_tips, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(menuLayout);

        View vCancel = menuLayout.findViewById(R.id.btCancel);
        View vLogin = menuLayout.findViewById(R.id.btLogin);
        CheckBox cbDontShow = (CheckBox) menuLayout.findViewById(R.id.cbDonotShowAgain);
        // Created before the click listeners so the anonymous classes can capture it as a final
        // local.
        final Dialog dialog = builder.create();

        vCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onCancelListener != null) {
                    onCancelListener.onClick(v);
                }

                // The value is negated: a checked box stores false, an unchecked one stores true,
                // and both buttons save it the same way.
                saveDontShowAgain(context, !cbDontShow.isChecked());
            }
        });

        vLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onLoginListener != null) {
                    onLoginListener.onClick(v);
                }

                saveDontShowAgain(context, !cbDontShow.isChecked());
            }
        });
        return dialog;
    }

    private void saveDontShowAgain(Context context, boolean syncHistory) {
        // The flag is passed unchanged to AppSettings.setLoginTipsShown.
        AppSettings.setLoginTipsShown(context, syncHistory);
    }
}
