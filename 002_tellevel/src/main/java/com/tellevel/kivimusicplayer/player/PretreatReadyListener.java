/*
 * Callback for a track's pretreatment in MusicPlayer.startPlayback. On success it restores the
 * format type captured before pretreatment and schedules playback from the start. On failure it
 * only shows a short toast, so nothing plays and listeners get no event.
 */
package com.tellevel.kivimusicplayer.player;

import android.content.Context;
import android.widget.Toast;

import com.tellevel.heroescapelib.AppContext;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.MusicPretreatmentHandle;

class PretreatReadyListener implements MusicPretreatmentHandle.MusicPretreatmentListener {
    final MusicPlayer player;
    final Music music;
    final int type;

    PretreatReadyListener(MusicPlayer player, Music music, int type) {
        this.player = player;
        this.music = music;
        this.type = type;
    }

    @Override
    public void onReady() {
        music.setFormatType(type);
        player.schedulePlayback(music, -1);
    }

    @Override
    public void onFail() {
        Context context = AppContext.getInstance().context;
        CharSequence text = "This music can not be accessed in your country!";
        int duration = Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(context, text, duration);
        toast.show();
    }
}
