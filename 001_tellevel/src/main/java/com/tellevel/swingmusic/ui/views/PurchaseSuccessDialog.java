/*
 * Builds, but does not show, a purchase confirmation dialog from a custom layout with the
 * CustomAlertDialog style. Its only action, the "got it" area, closes it.
 */
package com.tellevel.swingmusic.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tellevel.swingmusic.R;

public class PurchaseSuccessDialog {

    public Dialog createDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_purchase_success, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomAlertDialog).setView(view);
        Dialog dialog = builder.create();
        TextView titleView = (TextView) view.findViewById(R.id.tvTitle);
        TextView priceView = (TextView) view.findViewById(R.id.tvPrice);
        View gotitView = view.findViewById(R.id.rlGotit);
        titleView.setText("hello");
        priceView.setText("100$");
        // The lambda captures the local dialog, which is assigned before any click can arrive. The
        // isShowing check makes repeated taps harmless.
        gotitView.setOnClickListener(v -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        // The rounded background goes on the inflated content view itself, not on the dialog
        // window.
        view.setBackgroundResource(R.drawable.corner_main_background);
        return dialog;
    }
}
