/*
 * AsyncTask that parses a lyric file off the UI thread with LrcEntry.parseLrc. In onPostExecute it
 * hands the list to the view, but only if the view's flag is still this task's file.
 */
package com.tellevel.kivimusicplayer.ui.widget;

import android.os.AsyncTask;

import com.tellevel.kivimusicplayer.pojo.lyrics.LrcEntry;

import java.io.File;
import java.util.List;

class LyricFileParseTask extends AsyncTask<File, Void, List<LrcEntry>> {
    private final LoadLyricFileTask loadLyricFileTask;

    LyricFileParseTask(LoadLyricFileTask loadLyricFileTask) {
        this.loadLyricFileTask = loadLyricFileTask;
    }

    @Override
    protected List<LrcEntry> doInBackground(File... params) {
        return parseFile(params);
    }

    @Override
    protected void onPostExecute(List<LrcEntry> lrcEntries) {
        deliverLyrics(lrcEntries);
    }

    protected List<LrcEntry> parseFile(File... params) {
        // Only the first argument is read; LoadLyricFileTask passes exactly one file.
        return LrcEntry.parseLrc(params[0]);
    }

    protected void deliverLyrics(List<LrcEntry> lrcEntries) {
        // Identity check: a later load has replaced the flag with another object, so this stale
        // result is dropped. Clearing the flag afterwards makes any older task that finishes late
        // fail the check too.
        if (loadLyricFileTask.lyricView.getFlag() == loadLyricFileTask.file) {
            loadLyricFileTask.lyricView.addLyrics(lrcEntries);
            loadLyricFileTask.lyricView.setFlag(null);
        }
    }
}
