package com.tellevel.kivimusicplayer.ui.activity;

import android.media.MediaPlayer;

import com.tellevel.heroescapelib.core.VideoLoader;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.kivimusicplayer.player.AbstractPlayer;
import com.tellevel.kivimusicplayer.pojo.Music;

/**
 * Each callback posts a task to VideoLoader's main handler rather than touching views directly.
 */
class MusicPlayerEventListener implements AbstractPlayer.OnPreparedListener {
    final MusicPlayActivity activity;

    MusicPlayerEventListener(MusicPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayStart(Music music) {
        // A null start is logged and dropped before any task is posted.
        if (music == null) {
            Logger.error(MusicPlayActivity.TAG, "music is nulls!");
            return;
        }
        VideoLoader.getInstance().mainHandler().post(new MusicPlayNotifyTask(this, music));
    }

    @Override
    public void onProgressUpdate(float progress) {
        VideoLoader.getInstance().mainHandler().post(new ProgressUpdateTask(this, progress));
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onPlayPause(Music music) {
        // Pairings: pause posts MusicChangeTask, resume MusicRefreshTask, stop MusicStartTask,
        // complete MusicPauseTask.
        VideoLoader.getInstance().mainHandler().post(new MusicChangeTask(this, music));
    }

    @Override
    public void onPlayResume(Music music) {
        VideoLoader.getInstance().mainHandler().post(new MusicRefreshTask(this, music));
    }

    @Override
    public void onPlayStop(Music music) {
        VideoLoader.getInstance().mainHandler().post(new MusicStartTask(this, music));
    }

    @Override
    public void onPlayComplete(Music music) {
        VideoLoader.getInstance().mainHandler().post(new MusicPauseTask(this, music));
    }
}
