/*
 * Callback for the online music load that PlayListLoadRunnable starts. On success it posts the
 * list to the main handler, where MusicPostRunnable fills the adapter. On failure it goes straight
 * to the local scan with the runnable's refresh flag, so the scan follows either outcome.
 */
package com.tellevel.kivimusicplayer.ui.fragments;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.core.AppExecutor;
import com.tellevel.kivimusicplayer.pojo.Music;

import java.util.List;

class MusicLoadCallback implements Callback {
    final PlayListLoadRunnable loadRunnable;

    MusicLoadCallback(PlayListLoadRunnable loadRunnable) {
        this.loadRunnable = loadRunnable;
    }

    @Override
    public void onSuccess(Object data, String[] extras) {
        onMusicLoaded((List<Music>) data, extras);
    }

    @Override
    public void onFailure(String message, int code) {
        loadRunnable.playListFragment.scanMusic(loadRunnable.refresh);
    }

    public void onMusicLoaded(List<Music> musics, String... args) {
        AppExecutor.getInstance().getMainHandler().post(new MusicPostRunnable(this, musics));
    }
}
