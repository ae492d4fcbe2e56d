/*
 * Builds a plain AlertDialog that shows the inflated loading layout, with an optional caller-set
 * message.
 */
package com.tellevel.heroescapelib.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tellevel.kivi.R;

public class LoadingDialog {
    private String message;

    public void setMessage(String message) {
        this.message = message;
    }

    public Dialog create3(Context context) {
        View viewLoading = LayoutInflater.from(context).inflate(R.layout.view_loading, null);
        // If setMessage was not called before create3, the layout's tvInfo keeps its inflated
        // text.
        if (message != null) {
            TextView tvInfo = (TextView) viewLoading.findViewById(R.id.tvInfo);
            tvInfo.setText(message);
        }

        return new AlertDialog.Builder(context)
                .setView(viewLoading)
                .create();
    }

}
