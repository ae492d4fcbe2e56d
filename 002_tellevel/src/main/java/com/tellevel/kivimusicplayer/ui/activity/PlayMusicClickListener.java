/*
 * Click handler that opens MusicPlayActivity through startWithMusic with no specific track,
 * passing a null Music.
 */
package com.tellevel.kivimusicplayer.ui.activity;

import android.view.View;

import com.tellevel.kivimusicplayer.pojo.Music;

class PlayMusicClickListener implements View.OnClickListener {
    final MusicShowActivity activity;

    PlayMusicClickListener(MusicShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MusicPlayActivity.startWithMusic(activity, (Music) null);
    }
}
