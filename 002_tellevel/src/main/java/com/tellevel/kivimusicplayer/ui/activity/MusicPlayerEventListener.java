/*
 * Bridges player callbacks to MusicPlayActivity. Each handled event is wrapped in a small Runnable
 * that holds this listener together with the event's music or progress, and the Runnable later
 * reaches the activity through the activity field. Six events are forwarded: start, progress,
 * next, previous, playing and paused. Status messages and buffering updates are dropped.
 */
package com.tellevel.kivimusicplayer.ui.activity;

import com.tellevel.heroescapelib.core.AppExecutor;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.kivimusicplayer.player.AbstractPlayer;
import com.tellevel.kivimusicplayer.player.PlayerApi;
import com.tellevel.kivimusicplayer.pojo.Music;

/**
 * Each callback posts a task to AppExecutor's main handler rather than touching views directly.
 */
class MusicPlayerEventListener implements PlayerApi.PlayerEventListener {
    final MusicPlayActivity activity;

    MusicPlayerEventListener(MusicPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMusicStart(Music music) {
        // Only this callback filters null: it logs and posts nothing, while onNextMusic forwards
        // null to MusicChangeTask, which resets progress for it.
        if (music == null) {
            Logger.error(MusicPlayActivity.TAG, "music is nulls!");
            return;
        }
        AppExecutor.getInstance().getMainHandler().post(new MusicPlayNotifyTask(this, music));
    }

    @Override
    public void onStatusMessage(String message) {
    }

    @Override
    public void onPlayProgress(float progress) {
        // Every progress callback queues its own task, so frequent updates mean one main-handler
        // task each.
        AppExecutor.getInstance().getMainHandler().post(new ProgressUpdateTask(this, progress));
    }

    @Override
    public void onBufferingUpdate(AbstractPlayer player, int percent) {

    }

    @Override
    public void onNextMusic(Music music) {
        // Pairings: prepared posts MusicChangeTask, resumed MusicRefreshTask, completed
        // MusicStartTask, paused MusicPauseTask.
        AppExecutor.getInstance().getMainHandler().post(new MusicChangeTask(this, music));
    }

    @Override
    public void onPreviousMusic(Music music) {
        // The previous-track path uses MusicRefreshTask, which reloads media and lyrics but,
        // unlike the next-track path, neither sets currentMusic nor calls showMusic.
        AppExecutor.getInstance().getMainHandler().post(new MusicRefreshTask(this, music));
    }

    @Override
    public void onMusicPlaying(Music music) {
        // MusicStartTask reads music without a null check, so this callback must not deliver null.
        AppExecutor.getInstance().getMainHandler().post(new MusicStartTask(this, music));
    }

    @Override
    public void onMusicPaused(Music music) {
        AppExecutor.getInstance().getMainHandler().post(new MusicPauseTask(this, music));
    }
}
