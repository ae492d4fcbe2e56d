/*
 * Starts the music player on a play list built from a MusicTrendingAdapter's music list; the
 * stored position is already a list index with the ad rows subtracted, not a raw adapter position.
 */
package com.tellevel.kivi.ui.adapter;

import android.view.View;

import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.tellevel.kivimusicplayer.ui.activity.MusicPlayActivity;

class MusicPlayClickListener implements android.view.View.OnClickListener {

    final MusicTrendingAdapter adapter;
    final int position;

    MusicPlayClickListener(MusicTrendingAdapter musictrendingadapter, int pos) {
        adapter = musictrendingadapter;
        position = pos;
    }

    @Override
    public void onClick(View view) {
        PlayList list = KiviMusic.mappingKiviMusicsToPlayList(adapter.musics, position);
        MusicPlayActivity.startWithPlayList(adapter.context, list);
    }
}
