/*
 * Same flow as the file loader, but for an in-memory lyric string: clear, mark the string as the
 * current source, then parse on the shared thread pool, so string parses can run in parallel.
 */
package com.tellevel.kivimusicplayer.ui.widget;

import android.os.AsyncTask;

class LoadLyricStringTask implements Runnable {
    final String src;
    final LyricView lyricView;

    LoadLyricStringTask(LyricView lyricView, String src) {
        this.lyricView = lyricView;
        this.src = src;
    }

    @Override
    public void run() {
        lyricView.clearLyrics();
        lyricView.setFlag(src);
        new LyricStringParseTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, src);
    }
}
