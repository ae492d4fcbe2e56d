/*
 * Completes the asynchronous prepare begun by PreparePlaybackTask: it starts playback, notifies
 * listeners, starts the progress loop and records the duration.
 */
package com.tellevel.kivimusicplayer.player;

import android.media.MediaPlayer;

class OnPreparedHandler implements MediaPlayer.OnPreparedListener {
    final PreparePlaybackTask prepareTask;


    OnPreparedHandler(PreparePlaybackTask prepareTask) {
        this.prepareTask = prepareTask;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepareTask.player.startPlayer();
        prepareTask.player.notifyPrepared(prepareTask.music);
        prepareTask.player.handler.post(prepareTask.player.progressTask);
        prepareTask.player.notifyPlayState(true);
        // Stored before the seek because MusicPlayer.seekTo compares the target with
        // Music.getDuration().
        prepareTask.music.setDuration(prepareTask.player.mediaPlayer.getDuration());
        prepareTask.player.duration = prepareTask.player.mediaPlayer.getDuration();
        // -1 means play from the start; e.g. 30000 seeks to 30 s after starting.
        if (prepareTask.seekPosition != -1) {
            prepareTask.player.seekTo(prepareTask.seekPosition);
        }
    }
}
