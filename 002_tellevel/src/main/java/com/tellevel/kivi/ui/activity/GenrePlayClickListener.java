/*
 * Starts playback of the whole genre list from its first track; a null or empty list makes the
 * click do nothing.
 */
package com.tellevel.kivi.ui.activity;

import android.view.View;

import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.kivimusicplayer.ui.activity.MusicPlayActivity;

class GenrePlayClickListener implements View.OnClickListener {

    final GenreActivity activity;

    GenrePlayClickListener(GenreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.musics != null && activity.musics.size() > 0) {
            MusicPlayActivity.startWithPlayList(this.activity, KiviMusic.mappingKiviMusicsToPlayList(activity.musics, 0));
        }
    }
}
