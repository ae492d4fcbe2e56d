/*
 * Opens the track menu for a row on the player screen. It builds a MusicMenu2 play-list menu for
 * the captured track and the adapter's PlayList, passes a PlayerMusicPlayListCallback that redraws
 * the adapter on success, and shows the popup as a drop-down anchored through the holder captured
 * at bind time.
 */
package com.tellevel.kivimusicplayer.ui.adapter;

import android.view.View;
import android.widget.PopupWindow;

import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.ui.popup.MusicMenu2;

class PlayerMusicMoreClickListener implements View.OnClickListener {
    final PlayerMusicAdapter adapter;
    final Music music;
    final PlayerMusicAdapter.PlayerMusicHolder holder;

    PlayerMusicMoreClickListener(PlayerMusicAdapter adapter, Music music, PlayerMusicAdapter.PlayerMusicHolder holder) {
        this.adapter = adapter;
        this.music = music;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        MusicMenu2 musicMenu2 = new MusicMenu2();
        PopupWindow popupWindow = musicMenu2.createPlayListMusicMenu(adapter.context, music, adapter.playList, new PlayerMusicPlayListCallback(this));
        popupWindow.showAsDropDown(holder.operate);
    }
}
