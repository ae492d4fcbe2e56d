/*
 * First step of PlayListFragment's load, run on the work handler: it asks MusicManager for the
 * online music and carries the fragment and refresh flag for the callback steps that follow.
 */
package com.tellevel.kivimusicplayer.ui.fragments;

import com.tellevel.kivimusicplayer.manager.MusicManager;

class PlayListLoadRunnable implements Runnable {
    final PlayListFragment playListFragment;
    final boolean refresh;

    PlayListLoadRunnable(PlayListFragment fragment, boolean refresh) {
        this.playListFragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        MusicManager.getInstance().loadOnlineMusics(new MusicLoadCallback(this));
    }
}
