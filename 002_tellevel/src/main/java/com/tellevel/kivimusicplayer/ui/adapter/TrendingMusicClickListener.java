/*
 * Starts playback from a tapped trending row. It maps the adapter's whole music list to a PlayList
 * placed at the position captured at bind time and opens MusicPlayActivity with it. The list
 * itself is read when the click happens.
 */
package com.tellevel.kivimusicplayer.ui.adapter;

import android.view.View;

import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.tellevel.kivimusicplayer.ui.activity.MusicPlayActivity;

class TrendingMusicClickListener implements View.OnClickListener {
    final TrendingMusicAdapter parent;
    final int position;

    TrendingMusicClickListener(TrendingMusicAdapter parent, int position) {
        this.parent = parent;
        this.position=position;
    }

    @Override
    public void onClick(View v) {
        PlayList playList= Music.mappingToPlayList(parent.musics,position);
        MusicPlayActivity.startWithPlayList(parent.context,playList);
    }
}
