/*
 * Dialog button handler that opens MusicPlayActivity with the context and music captured at
 * construction; it ignores which dialog and which button id were clicked.
 */
package com.tellevel.kivimusicplayer.ui.activity;

import android.content.Context;
import android.content.DialogInterface;

import com.tellevel.kivimusicplayer.pojo.Music;

final class MusicPlayDialogListener implements DialogInterface.OnClickListener {
    final Context context;
    final Music music;

    MusicPlayDialogListener(Context context, Music music) {
        this.context = context;
        this.music = music;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        MusicPlayActivity.startActivityWithMusic(context, music);
    }
}
