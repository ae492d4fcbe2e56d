/*
 * Shows a list of quality options. A pick is handled by QualityItemClick, which stores the choice,
 * closes the dialog and reports the result to the given listener.
 */
package com.tellevel.kivi.ui.trending;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.tellevel.kivi.R;
import com.tellevel.kivi.ui.adapter.MusicQualityAdapter;

public class QualityChooserDialog {
    public interface QualityChosenListener {
        /**
         * Receives the quality read back from AppSettings after a pick, not the raw list position.
         */
        void onQualityChosen(int quality);
    }
    public Dialog createDialog(Context context, QualityChosenListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_music_quality_choose_dialog,null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        MusicQualityAdapter musicQualityAdapter = new MusicQualityAdapter(context);
        ListView listView = (ListView) view.findViewById(R.id.lvMusicQualityChoose);
        listView.setAdapter(musicQualityAdapter);
        // The dialog is created before the item click handler because the handler needs it to
        // dismiss itself.
        final AlertDialog qualityDialog = builder.create();
        listView.setOnItemClickListener(new QualityItemClick(this, context, qualityDialog, listener));
        return qualityDialog;
    }
}
