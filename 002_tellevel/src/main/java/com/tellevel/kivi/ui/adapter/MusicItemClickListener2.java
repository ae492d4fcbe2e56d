/*
 * Starts the music player on a play list built from the whole music list of a MusicListAdapter and
 * the row position captured when the listener was bound.
 */
package com.tellevel.kivi.ui.adapter;

import android.view.View;

import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.kivimusicplayer.ui.activity.MusicPlayActivity;

class MusicItemClickListener2 implements android.view.View.OnClickListener {


    final MusicListAdapter adapter;
    final int position;

    MusicItemClickListener2(MusicListAdapter musiclistadapter, int pos) {

        adapter = musiclistadapter;
        position = pos;
    }

    @Override
    public void onClick(View view) {
        MusicPlayActivity.startWithPlayList(adapter.context, KiviMusic.mappingKiviMusicsToPlayList(adapter.musics, position));
    }
}
