/*
 * Opens the player with the singer's whole list, starting at the first track; nothing happens
 * while the list is null or empty, e.g. before the first load succeeds.
 */
package com.tellevel.kivi.ui.activity;

import android.view.View;

import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.kivimusicplayer.ui.activity.MusicPlayActivity;

class SingerPlayClickListener implements View.OnClickListener {

    final SingerActivity activity;

    SingerPlayClickListener(SingerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.musics != null && this.activity.musics.size() > 0) {
            MusicPlayActivity.startWithPlayList(this.activity, KiviMusic.mappingKiviMusicsToPlayList(this.activity.musics, 0));
        }
    }
}
