/*
 * Handles the audio download row of VideoOperatePopup. It dismisses the popup, then builds a
 * DownloadDialogBuilder in AUDIO mode for the chosen music and shows the dialog that buildDialog
 * returns.
 */
package com.tellevel.kivi.ui.trending;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.tellevel.kivi.pojo.KiviMusic;

class DownloadAudioClickListener implements View.OnClickListener {
    final VideoOperatePopup owner;
    final PopupWindow window;
    final Context context;
    final KiviMusic music;

    DownloadAudioClickListener(VideoOperatePopup owner, PopupWindow window,
                               Context context, KiviMusic music) {
        this.owner = owner;
        this.window = window;
        this.context = context;
        this.music = music;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
        new DownloadDialogBuilder().setType(DownloadDialogBuilder.DownloadMode.AUDIO)
                .buildDialog(context, music).show();
    }
}
