/*
 * Bridges player events to the service notification: track changes, play and pause each make
 * PlayerService rebuild its notification, while start, status, progress and buffering events are
 * ignored.
 */
package com.tellevel.kivimusicplayer.player;

import com.tellevel.kivimusicplayer.pojo.Music;

class PlayerServiceListener implements PlayerApi.PlayerEventListener {
    final PlayerService service;

    PlayerServiceListener(PlayerService service) {
        this.service = service;
    }

    @Override
    public void onMusicStart(Music music) {
    }

    @Override
    public void onStatusMessage(String message) {
    }

    @Override
    public void onPlayProgress(float percent) {

    }

    @Override
    public void onBufferingUpdate(AbstractPlayer player, int percent) {

    }

    /**
     * Also receives the completion event, where music is null once a LIST-mode playlist has ended.
     */
    @Override
    public void onNextMusic(Music music) {
        service.showNotification();
    }

    @Override
    public void onPreviousMusic(Music music) {
        service.showNotification();
    }

    @Override
    public void onMusicPlaying(Music music) {
        service.showNotification();
    }

    @Override
    public void onMusicPaused(Music music) {
        service.showNotification();
    }
}
