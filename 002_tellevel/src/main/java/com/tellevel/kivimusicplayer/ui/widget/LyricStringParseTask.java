/*
 * AsyncTask that parses an in-memory lyric string in the background. After parsing it applies the
 * entries to the view only if the view's flag is still the very String object this load started
 * with.
 */
package com.tellevel.kivimusicplayer.ui.widget;

import android.os.AsyncTask;

import com.tellevel.kivimusicplayer.pojo.lyrics.LrcEntry;

import java.util.List;

class LyricStringParseTask extends AsyncTask<String, Void, List<LrcEntry>> {
    private final LoadLyricStringTask loadLyricStringTask;

    LyricStringParseTask(LoadLyricStringTask loadLyricStringTask) {
        this.loadLyricStringTask = loadLyricStringTask;
    }

    @Override
    protected List<LrcEntry> doInBackground(String... params) {
        return parseString(params);
    }

    @Override
    protected void onPostExecute(List<LrcEntry> lrcEntries) {
        deliverLyrics(lrcEntries);
    }

    protected List<LrcEntry> parseString(String... params) {
        return LrcEntry.parseLrc(params[0]);
    }

    protected void deliverLyrics(List<LrcEntry> lrcEntries) {
        // == compares object identity, so only the exact String instance stored by
        // LoadLyricStringTask matches. An equal string from a newer load does not match, and the
        // stale result is skipped.
        if (loadLyricStringTask.lyricView.getFlag() == loadLyricStringTask.src) {
            loadLyricStringTask.lyricView.addLyrics(lrcEntries);
            loadLyricStringTask.lyricView.setFlag(null);
        }
    }
}
