/*
 * Second stage of the searchMusic chain: adds the CachedMusicRepository results to the shared
 * list, then queries playlistApi and hands off to SearchMusicLastPageCallback.
 */
package com.tellevel.kivi.remote;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivimusicplayer.pojo.Music;

import java.util.List;

class SearchMusicPageCallback implements Callback {
    final SearchMusicCallback parent;

    SearchMusicPageCallback(SearchMusicCallback p) {
        parent = p;
    }

    @Override
    public void onSuccess(Object values, String[] messages) {
        onSecondPageLoaded((List) values, messages);
    }

    public void onSecondPageLoaded(List<Music> musics, String... messages) {
        if (musics != null)
            parent.results.addAll(musics);
        // The caller's activity is set on the shared playlistApi right before its query is issued,
        // so that query runs with this search's activity.
        parent.outer.playlistApi.setActivity(parent.activity);
        parent.outer.playlistApi.queryLike(
                new SearchMusicLastPageCallback(this),
                parent.params, Music.class);
    }

    @Override
    public void onFailure(String errorMessage, int statusCode) {
        if (parent.callback != null) parent.callback.onFailure(errorMessage, statusCode);
    }
}
