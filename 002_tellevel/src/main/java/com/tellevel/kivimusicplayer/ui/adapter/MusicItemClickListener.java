/*
 * Starts playback from a tapped row. It turns the adapter's whole music list into a PlayList
 * placed at the tapped index and opens MusicPlayActivity with it. The position is fixed when the
 * row is bound, but the list is read at click time.
 */
package com.tellevel.kivimusicplayer.ui.adapter;

import android.view.View;

import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.tellevel.kivimusicplayer.ui.activity.MusicPlayActivity;

class MusicItemClickListener implements View.OnClickListener {
    final MusicAdapter adapter;
    final int position;

    MusicItemClickListener(MusicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PlayList playList = Music.mappingToPlayList(adapter.musics, position);
        MusicPlayActivity.startWithPlayList(adapter.context, playList);
    }
}
