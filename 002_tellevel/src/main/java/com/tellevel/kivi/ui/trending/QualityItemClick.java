/*
 * Turns a tap in the quality list into a stored video quality. Positions 0 to 2 are saved through
 * AppSettings, the dialog is closed if it is showing, and the listener receives the stored value.
 */
package com.tellevel.kivi.ui.trending;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.tellevel.heroescapelib.settings.AppSettings;

class QualityItemClick implements AdapterView.OnItemClickListener {
    final QualityChooserDialog owner;

    final Context context;

    final Dialog dialog;

    final QualityChooserDialog.QualityChosenListener listener;

    QualityItemClick(QualityChooserDialog owner, Context context, Dialog dialog, QualityChooserDialog.QualityChosenListener listener) {
        this.owner = owner;
        this.context = context;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View parent2, int position, long id) {
        // Positions outside 0 to 2 save nothing, so the listener then receives whatever quality
        // was stored before.
        switch (position) {
            case 0:
                AppSettings.setVideoQuality(context, 0);
                break;
            case 1:
                AppSettings.setVideoQuality(context, 1);
                break;
            case 2:
                AppSettings.setVideoQuality(context, 2);
                break;
        }
        // Either the dialog or the listener may be null, and each is then skipped.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (listener != null) {
            listener.onQualityChosen(AppSettings.getVideoQuality(context));
        }
    }
}
