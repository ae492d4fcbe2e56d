package com.tellevel.kivimusicplayer.ui.adapter;

import android.view.View;
import android.widget.PopupWindow;

import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.ui.popup.MusicMenu2;

/**
 * Opens the per-track menu for a trending row. It builds a MusicMenu2 popup for the track captured
 * at bind time, hands it a TrendingMusicDeleteCallback linked back to this listener, and shows the
 * popup below the more view.
 */
class TrendingMusicMoreClickListener implements View.OnClickListener {
    final TrendingMusicAdapter parent;
    final Music music;
    final View view;

    TrendingMusicMoreClickListener(TrendingMusicAdapter parent, Music music, View view) {
        this.parent = parent;
        this.music = music;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        MusicMenu2 musicMenu2=new MusicMenu2();
        PopupWindow popupWindow = musicMenu2.createMusicMenu(parent.context, music, new TrendingMusicDeleteCallback(this));
        popupWindow.showAsDropDown(view);
    }
}
