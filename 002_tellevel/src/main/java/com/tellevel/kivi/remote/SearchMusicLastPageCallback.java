/*
 * Final stage of the searchMusic chain: adds the ActivityMusicRepository results to the shared
 * list, then delivers the whole list once to the original callback, reached through parent.parent.
 */
package com.tellevel.kivi.remote;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivimusicplayer.pojo.Music;

import java.util.List;

class SearchMusicLastPageCallback implements Callback {
    final SearchMusicPageCallback parent;

    SearchMusicLastPageCallback(SearchMusicPageCallback p) {
        parent = p;
    }

    @Override
    public void onSuccess(Object values, String[] messages) {
        onLastPageLoaded((List) values, messages);
    }

    public void onLastPageLoaded(List<Music> musics, String... messages) {
        if (musics != null)
            parent.parent.results.addAll(musics);
        // callback gets the results of all three stages together, but only this last stage's
        // messages.
        if (parent.parent.callback != null) parent.parent.callback.onSuccess(parent.parent.results, messages);
    }

    @Override
    public void onFailure(String errorMessage, int statusCode) {
        if (parent.parent.callback != null) parent.parent.callback.onFailure(errorMessage, statusCode);
    }
}
