package com.tellevel.kivimusicplayer.player;

import com.tellevel.kivimusicplayer.pojo.Music;

/**
 * Start, progress and buffering callbacks are ignored; every play-state change schedules a service
 * update.
 */
class PlayerServiceListener implements PlayerApi.PlayerEventListener {
    final PlayerService service;

    PlayerServiceListener(PlayerService service) {
        this.service = service;
    }

    @Override
    public void onMusicStart(Music music) {
    }

    @Override
    public void onPlayError(String errorMsg) {
    }

    @Override
    public void onVolumeChanged(float percent) {

    }

    @Override
    public void onProgress(AbstractPlayer player, int percent) {

    }

    @Override
    public void onMusicPrepared(Music music) {
        service.showNotification();
    }

    @Override
    public void onMusicResumed(Music music) {
        service.showNotification();
    }

    @Override
    public void onMusicCompleted(Music music) {
        service.showNotification();
    }

    @Override
    public void onMusicPaused(Music music) {
        service.showNotification();
    }
}
