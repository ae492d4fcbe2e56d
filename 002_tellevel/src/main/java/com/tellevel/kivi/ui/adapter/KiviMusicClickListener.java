/*
 * Opens MusicPlayActivity for one online KiviMusic, converting it with createMappedMusic at click
 * time and starting the screen from the MusicSearchAdapter's context.
 */
package com.tellevel.kivi.ui.adapter;

import android.view.View;

import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.kivimusicplayer.ui.activity.MusicPlayActivity;

class KiviMusicClickListener implements View.OnClickListener {
    final MusicSearchAdapter adapter;
    final KiviMusic music;

    KiviMusicClickListener(MusicSearchAdapter adapter, KiviMusic music) {
        this.adapter = adapter;
        this.music = music;
    }

    @Override
    public void onClick(View v) {
        MusicPlayActivity.startWithMusic(adapter.context, music.createMappedMusic());
    }
}
