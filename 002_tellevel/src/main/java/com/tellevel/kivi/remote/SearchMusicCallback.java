/*
 * First stage of the searchMusic chain: adds the DownloadedMusicRepository results to the shared
 * list, then queries musicPageApi with the same params, passing itself so later stages reach
 * results, activity and callback.
 */
package com.tellevel.kivi.remote;

import android.app.Activity;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.kivimusicplayer.pojo.Music;

import java.util.List;

class SearchMusicCallback implements Callback{
    final MusicSearchRepository outer;
    final List results;
    final Activity activity;
    final Callback callback;
    final QueryParams params;

    SearchMusicCallback(MusicSearchRepository o, List r, Activity a, Callback call, QueryParams p) {
        outer = o;
        results = r;
        activity = a;
        callback = call;
        params = p;
    }

    @Override
    public void onSuccess(Object values, String[] messages) {
        onPageLoaded((List) values, messages);
    }

    public void onPageLoaded(List<Music> musics, String... messages) {
        // A null page adds nothing, but the chain still moves on to the next repository.
        if (musics != null)
            results.addAll(musics);
        outer.musicPageApi.queryLike(
                new SearchMusicPageCallback(this),
                params, Music.class);
    }

    @Override
    public void onFailure(String errorMessage, int statusCode) {
        // A failure ends the chain: later repositories are not queried and the results gathered so
        // far are never delivered.
        if (callback != null) callback.onFailure(errorMessage, statusCode);
    }
}
