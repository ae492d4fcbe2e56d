/*
 * Click handler for the add-playlist view in CreatedPlayListFragment: each click builds a
 * PlayListDialog and shows it, passing an AddPlayListSaveListener that reaches back to the
 * fragment through this listener.
 */
package com.tellevel.kivimusicplayer.ui.fragments;

import android.app.Dialog;
import android.view.View;

import com.tellevel.kivimusicplayer.ui.popup.PlayListDialog;

class AddPlayListClickListener implements View.OnClickListener {
    final CreatedPlayListFragment playListFragment;

    AddPlayListClickListener(CreatedPlayListFragment fragment) {
        this.playListFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Dialog createDialog = new PlayListDialog()
                .setMode2(0)
                .createDialog(playListFragment.getActivity(), new AddPlayListSaveListener(this));
        createDialog.show();
    }
}
