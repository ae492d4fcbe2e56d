/*
 * Handles the positive button of the add-to-playlist dialog: it opens a PlayListDialog in create
 * mode. That dialog's CreatedListener will add this music to the new playlist and dismiss the add
 * dialog.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import android.content.Context;
import android.content.DialogInterface;

import com.tellevel.kivimusicplayer.pojo.Music;

class NewPlayListClick implements DialogInterface.OnClickListener {
    final /*synthetic*/ AddToPlayListDialog2 owner;
    final /*synthetic*/ Context context;
    final /*synthetic*/ Music music;

    NewPlayListClick(AddToPlayListDialog2 owner, Context context, Music music) {
        this.owner = owner;
        this.context = context;
        this.music = music;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // setMode2 must be called before createDialog, because createDialog reads the mode when it
        // builds the view.
        new PlayListDialog().setMode2(PlayListDialog.MODE_CREATE)
                .createDialog(context, new CreatedListener(this, dialog))
                .show();
    }
}
