/*
 * Takes the loaded playlists for AddToPlayListDialog2 and installs a new DialogAdapter on its
 * RecyclerView. A failed load leaves the list with no adapter.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivimusicplayer.pojo.PlayList;

import java.util.List;

class PlayListLoadCallback implements Callback<List<PlayList>> {
    final /*synthetic*/ AddToPlayListDialog2 owner;

    PlayListLoadCallback(AddToPlayListDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(List<PlayList> data, String... extralMsg) {
        // owner.new is needed because DialogAdapter is an inner class bound to that dialog
        // instance.
        AddToPlayListDialog2.DialogAdapter adapter = owner.new DialogAdapter(data, owner.context);
        owner.list.setAdapter(adapter);
    }

    @Override
    public void onFailure(String message, int code) {
    }
}
