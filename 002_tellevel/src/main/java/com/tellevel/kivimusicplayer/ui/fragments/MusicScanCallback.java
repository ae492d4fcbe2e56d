/*
 * Receives the local scan result from LocalMusicLoader and posts it to the main handler. It
 * carries the loading dialog shown by PlayListFragment.scanMusic so that MusicScanPostRunnable can
 * dismiss it.
 */
package com.tellevel.kivimusicplayer.ui.fragments;

import android.app.Dialog;

import com.tellevel.heroescapelib.core.AppExecutor;
import com.tellevel.kivimusicplayer.api.LocalMusicLoader;
import com.tellevel.kivimusicplayer.pojo.Music;

import java.util.List;

class MusicScanCallback implements LocalMusicLoader.LoadCallback {
    final PlayListFragment playListFragment;
    final Dialog dialog;

    MusicScanCallback(PlayListFragment playListFragment, Dialog dialog) {
        this.playListFragment = playListFragment;
        this.dialog = dialog;
    }

    @Override
    public void onMusicLoaded(List<Music> result) {
        AppExecutor.getInstance().getMainHandler().post(new MusicScanPostRunnable(this, result));
    }
}
