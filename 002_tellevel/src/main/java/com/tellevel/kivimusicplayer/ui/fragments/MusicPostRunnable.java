/*
 * Runs on the main thread after the online music load succeeds. It replaces the adapter's contents
 * with the loaded list and then starts the local scan, so scanned music is appended after the
 * online entries.
 */
package com.tellevel.kivimusicplayer.ui.fragments;

import java.util.List;

class MusicPostRunnable implements Runnable {
    final MusicLoadCallback loadCallback;
    final List musicList;

    MusicPostRunnable(MusicLoadCallback loadCallback, List musicList) {
        this.loadCallback = loadCallback;
        this.musicList = musicList;
    }

    @Override
    public void run() {
        loadCallback.loadRunnable.playListFragment.playListAdapter.replaceMusics(musicList);
        loadCallback.loadRunnable.playListFragment.scanMusic(loadCallback.loadRunnable.refresh);
    }
}
