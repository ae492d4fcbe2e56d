/*
 * Starts playback from the trending list. At click time it builds a PlayList with
 * KiviMusic.mappingKiviMusicsToPlayList from the adapter's whole music list and the stored
 * position, then opens MusicPlayActivity with it.
 */
package com.tellevel.kivi.ui.adapter;

import android.view.View;

import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.tellevel.kivimusicplayer.ui.activity.MusicPlayActivity;

class TrendingClickListener implements View.OnClickListener {

    final TrendingMusicAdapter adapter;
    final int position;

    TrendingClickListener(TrendingMusicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // 进行音频的播放
        PlayList playList = KiviMusic.mappingKiviMusicsToPlayList(adapter.musics, position);
        MusicPlayActivity.startWithPlayList(adapter.context, playList);
    }
}
