/*
 * Replaces the lyric view's empty-state label and redraws. The label only shows while no lyrics
 * are loaded.
 */
package com.tellevel.kivimusicplayer.ui.widget;

class SetLyricLabelTask implements Runnable {
    private final String label;
    private final LyricView lyricView;

    SetLyricLabelTask(LyricView lyricView, String label) {
        this.lyricView = lyricView;
        this.label = label;
    }

    @Override
    public void run() {
        lyricView.label = label;
        lyricView.invalidate();
    }
}
