/*
 * Starts MusicPlayActivity with one Music from the search list, using the adapter's context and
 * passing the Music as is, with no mapping step as on the online path.
 */
package com.tellevel.kivi.ui.adapter;

import android.view.View;

import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.ui.activity.MusicPlayActivity;

class MusicItemClickListener implements View.OnClickListener {
    final MusicSearchAdapter adapter;
    final Music music;

    MusicItemClickListener(MusicSearchAdapter adapter, Music music) {
        this.adapter = adapter;
        this.music = music;
    }

    @Override
    public void onClick(View v) {
        MusicPlayActivity.startWithMusic(adapter.context, music);
    }
}
