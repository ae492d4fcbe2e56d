/*
 * Bridge from LrcEntry's URI parser to the lyric view. On success the untyped result is cast to a
 * list of entries and applied by an ApplyLyricsTask posted to the app's main handler. On failure
 * the view shows its no-lyrics message.
 */
package com.tellevel.kivimusicplayer.ui.widget;

import com.tellevel.heroescapelib.core.AppExecutor;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivimusicplayer.pojo.lyrics.LrcEntry;

import java.util.List;

class LyricLoadCallback implements Callback {
    final LyricView lyricView;

    LyricLoadCallback(LyricView lyricView) {
        this.lyricView = lyricView;
    }

    @Override
    public void onSuccess(Object object, String... msg) {
        onLyricsParsed((List<LrcEntry>) object, msg);
    }

    public void onLyricsParsed(List<LrcEntry> entries, String... msg) {
        AppExecutor.getInstance().getMainHandler().post(new ApplyLyricsTask(this, entries));
    }

    @Override
    public void onFailure(String msg, int code) {
        lyricView.showNoLyrics();
    }
}
