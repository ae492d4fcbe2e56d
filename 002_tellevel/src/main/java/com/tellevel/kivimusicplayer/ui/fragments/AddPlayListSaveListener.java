/*
 * Takes a playlist saved in the dialog opened by AddPlayListClickListener and hands it to
 * CreatedPlayListFragment, which it reaches through the click listener's field.
 */
package com.tellevel.kivimusicplayer.ui.fragments;

import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.tellevel.kivimusicplayer.ui.popup.PlayListDialog;

import java.util.ArrayList;

class AddPlayListSaveListener implements PlayListDialog.SaveListener {
    final AddPlayListClickListener clickListener;

    AddPlayListSaveListener(AddPlayListClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onPlayListSaved(PlayList playList) {
        if (clickListener.playListFragment.playLists == null) {
            clickListener.playListFragment.playLists = new ArrayList<>();
        }
        // The adapter exists only after a playlist load has succeeded; until then the saved
        // playlist is not added to the list view.
        if (clickListener.playListFragment.adapter != null) {
            clickListener.playListFragment.adapter.addPlayList(playList);
        }
    }
}
