/*
 * Runnable that swaps the lyric view's entries for a newly parsed list. LyricLoadCallback posts it
 * to the main handler, so the clear and the add both run on that thread with no redraw in between.
 */
package com.tellevel.kivimusicplayer.ui.widget;

import com.tellevel.kivimusicplayer.pojo.lyrics.LrcEntry;

import java.util.List;

class ApplyLyricsTask implements Runnable {
    private final LyricLoadCallback lyricLoadCallback;
    private final List<LrcEntry> entries;

    ApplyLyricsTask(LyricLoadCallback lyricLoadCallback, List<LrcEntry> entries) {
        this.lyricLoadCallback = lyricLoadCallback;
        this.entries = entries;
    }

    @Override
    public void run() {
        lyricLoadCallback.lyricView.clearLyrics();
        lyricLoadCallback.lyricView.addLyrics(entries);
    }
}
