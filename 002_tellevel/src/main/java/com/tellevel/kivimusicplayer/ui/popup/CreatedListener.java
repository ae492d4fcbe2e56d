/*
 * Runs after the new-playlist dialog saves a playlist: it adds the song from the add-to-playlist
 * dialog to that playlist and lets AddCallback show the result toast.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import android.content.DialogInterface;

import com.tellevel.kivimusicplayer.manager.PlaylistManager;
import com.tellevel.kivimusicplayer.pojo.PlayList;

class CreatedListener implements PlayListDialog.SaveListener {
    final /*synthetic*/ NewPlayListClick parent;
    final /*synthetic*/ DialogInterface dialog;

    CreatedListener(NewPlayListClick newPlayListClick, DialogInterface dialog) {
        this.parent = newPlayListClick;
        this.dialog = dialog;
    }

    @Override
    public void onPlayListSaved(PlayList list) {
        PlaylistManager.getInstance().addMusicToPlaylist(list, parent.music, new AddCallback(this));
        // This is the dialog that NewPlayListClick received, meaning the add-to-playlist dialog
        // and not the create dialog.
        dialog.dismiss();
    }
}
