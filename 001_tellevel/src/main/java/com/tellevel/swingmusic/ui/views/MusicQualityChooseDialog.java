/*
 * Builds, without showing, a dialog that lists quality options through QualityChooserAdapter.
 * Tapping row 0, 1 or 2 stores that index as the video quality in AppSettings, dismisses the
 * dialog, and passes the stored value to the listener.
 */
package com.tellevel.swingmusic.ui.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tellevel.heroescapelib.settings.AppSettings;
import com.tellevel.swingmusic.R;
import com.tellevel.swingmusic.ui.adapter.QualityChooserAdapter;

public class MusicQualityChooseDialog {

    public MusicQualityChooseDialog() {
    }

    public Dialog createDialog(Context context, OnQualityChosenListener listener) {
        View menuLayout = LayoutInflater.from(context).inflate(R.layout.view_music_quality_choose_dialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(menuLayout);

        QualityChooserAdapter adapter = new QualityChooserAdapter(context);
        ListView lvQuality = (ListView) menuLayout.findViewById(R.id.lvMusicQualityChoose);
        lvQuality.setAdapter(adapter);

        Dialog dialog = builder.create();

        lvQuality.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row position maps directly to the stored value; a row past 2 stores nothing, so
                // the listener then gets whatever quality was stored before.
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

                // Dismisses only while the dialog is still on screen.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (listener != null) {
                    // The listener gets the value read back from AppSettings, not the row
                    // position, so it matches what was persisted.
                    listener.onQualitySelected(AppSettings.getVideoQuality(context));
                }
            }
        });
        return dialog;
    }

    /**
     * Receives the chosen quality; createDialog accepts a null listener and then just stores and
     * dismisses.
     */
    public interface OnQualityChosenListener {
        void onQualitySelected(int quality);
    }
}
