/*
 * When the play-list dialog reports a save, redraws the row's name, count and cover by passing the
 * saved PlayList to the adapter's bindPlayList, using the holder captured by the parent listener.
 */
package com.tellevel.kivimusicplayer.ui.adapter;

import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.tellevel.kivimusicplayer.ui.popup.PlayListDialog;

class PlayListSelectCallback implements PlayListDialog.SaveListener {
    final PlayListMoreClickListener parent;

    PlayListSelectCallback(PlayListMoreClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onPlayListSaved(PlayList playList) {
        parent.adapter.bindPlayList(playList, parent.holder);
    }
}
