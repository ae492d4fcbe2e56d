/*
 * Handles the confirm view of PlayListDialog. In create mode it builds a new PlayList from the
 * typed name, with count 0 and type 1, and calls createPlaylist. In edit mode it renames the first
 * passed playlist in place and calls updatePlaylist. CreateCallback or UpdateCallback then passes
 * the result to the listener.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.tellevel.kivimusicplayer.manager.PlaylistManager;
import com.tellevel.kivimusicplayer.pojo.PlayList;

class SaveClick implements View.OnClickListener {
    final /*synthetic*/ PlayListDialog owner;
    final /*synthetic*/ EditText etPlaylistName;
    final /*synthetic*/ PlayListDialog.SaveListener listener;
    final /*synthetic*/ PlayList[] list;
    final /*synthetic*/ Dialog dialog;

    SaveClick(PlayListDialog owner, EditText etPlaylistName, PlayListDialog.SaveListener listener, PlayList[] list, Dialog dialog) {
        this.owner = owner;
        this.etPlaylistName = etPlaylistName;
        this.listener = listener;
        this.list = list;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The mode is read from the dialog at click time, not when this object was built.
        if (owner.mode == PlayListDialog.MODE_CREATE) { //create
            PlayList list2 = new PlayList();
            // The typed text is used as it is, and an empty name is not rejected here.
            list2.setName(etPlaylistName.getText().toString());
            list2.setNumOfMusics(0);
            // New lists get type 1, unlike type 0, so PlayListMenu offers delete for them and the
            // pickers show a letter avatar.
            list2.setType(1);

            PlaylistManager.getInstance().createPlaylist(list2, new CreateCallback(this));
        } else if (owner.mode == PlayListDialog.MODE_EDIT) { //update
            if (list.length > 0) {
                PlayList playList = list[0];
                // The name is set on the caller's PlayList object before the update is sent, so
                // that object holds the new name even if the update fails.
                playList.setName(etPlaylistName.getText().toString());
                PlaylistManager.getInstance().updatePlaylist(playList, new UpdateCallback(this));
            } else {
                throw new IllegalStateException("You should give me playlist if you want update it,forget or wrong call setMode()?");
            }
        }

        // The dialog closes right after the request in both modes; in edit mode with no playlist,
        // the exception is thrown before this line is reached.
        dialog.dismiss();
    }
}
