/*
 * Main-thread step that ends the scan: it appends the scanned music to the fragment's adapter,
 * then dismisses the loading dialog opened for the scan.
 */
package com.tellevel.kivimusicplayer.ui.fragments;

import java.util.List;

class MusicScanPostRunnable implements Runnable {
    final MusicScanCallback scanCallback;
    final List musicList;

    MusicScanPostRunnable(MusicScanCallback scanCallback, List musicList) {
        this.scanCallback = scanCallback;
        this.musicList = musicList;
    }

    @Override
    public void run() {
        scanCallback.playListFragment.playListAdapter.appendMusics(musicList);
        scanCallback.dialog.dismiss();
    }
}
