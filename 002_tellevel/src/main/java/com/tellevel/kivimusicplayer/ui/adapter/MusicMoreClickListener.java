/*
 * Opens the per-track menu for a row's more button. It builds a MusicMenu2 popup for the track
 * captured at bind time, hands it a MusicDeleteCallback that reaches the adapter through this
 * listener's adapter field, and shows the popup below the button view.
 */
package com.tellevel.kivimusicplayer.ui.adapter;

import android.view.View;
import android.widget.PopupWindow;

import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.ui.popup.MusicMenu2;

class MusicMoreClickListener implements View.OnClickListener {
    final MusicAdapter adapter;
    final Music music;
    final View view;

    MusicMoreClickListener(MusicAdapter adapter, Music music, View view) {
        this.adapter = adapter;
        this.music = music;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        MusicMenu2 musicMenu2 = new MusicMenu2();
        PopupWindow popupWindow = musicMenu2.createMusicMenu(adapter.context, music, new MusicDeleteCallback(this));
        popupWindow.showAsDropDown(view);
    }
}
