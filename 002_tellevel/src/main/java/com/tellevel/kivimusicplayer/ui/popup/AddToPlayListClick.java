/*
 * Handles a click on one row of the add-to-playlist dialog: it calls
 * PlaylistManager.addMusicToPlaylist with that row's playlist and the dialog's music, then closes
 * the dialog.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import android.view.View;

import com.tellevel.kivimusicplayer.manager.PlaylistManager;
import com.tellevel.kivimusicplayer.pojo.PlayList;

class AddToPlayListClick implements View.OnClickListener {
    final /*synthetic*/ AddToPlayListDialog2.DialogAdapter adapter;
    final /*synthetic*/ PlayList list;

    AddToPlayListClick(AddToPlayListDialog2.DialogAdapter dialogAdapter, PlayList list) {
        this.adapter = dialogAdapter;
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        PlaylistManager.getInstance().addMusicToPlaylist(list, adapter.outer.music, new AddToPlayListCallback(this));
        // The dismiss follows the request directly and does not depend on what the callback later
        // reports.
        adapter.outer.dialog.dismiss();
    }
}
