/*
 * Clears the lyric view, marks the given file as the current load source, then starts background
 * parsing. LyricFileParseTask checks that mark before it applies its result.
 */
package com.tellevel.kivimusicplayer.ui.widget;

import java.io.File;

class LoadLyricFileTask implements Runnable {
    final File file;
    final LyricView lyricView;

    LoadLyricFileTask(LyricView lyricView, File file) {
        this.lyricView = lyricView;
        this.file = file;
    }

    @Override
    public void run() {
        lyricView.clearLyrics();
        lyricView.setFlag(file);
        new LyricFileParseTask(this).execute(file);
    }
}
