package com.tellevel.kivimusicplayer.player;

import android.media.MediaPlayer;

import com.tellevel.kivimusicplayer.pojo.Music;

/**
 * Start, progress and buffering callbacks are ignored; every play-state change schedules a service
 * update.
 */
class PlayerServiceListener implements AbstractPlayer.OnPreparedListener {
    final PlayerService service;

    PlayerServiceListener(PlayerService service) {
        this.service = service;
    }

    @Override
    public void onPlayStart(Music music) {
    }

    @Override
    public void onProgressUpdate(float percent) {

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onPlayPause(Music music) {
        service.scheduleUpdate();
    }

    @Override
    public void onPlayResume(Music music) {
        service.scheduleUpdate();
    }

    @Override
    public void onPlayStop(Music music) {
        service.scheduleUpdate();
    }

    @Override
    public void onPlayComplete(Music music) {
        service.scheduleUpdate();
    }
}
