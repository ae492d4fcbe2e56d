/*
 * Wraps a playlist-list Callback. On success each playlist gets pretreatment handles through
 * PlayListDataSource before the list and extra strings are forwarded. Failures pass through
 * unchanged.
 */
package com.tellevel.kivimusicplayer.media;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivimusicplayer.pojo.PlayList;

import java.util.List;

class PlaylistsCallback implements Callback {

    final PlayListDataSource repository;
    final Callback<List<PlayList>> callback;

    PlaylistsCallback(PlayListDataSource repository, Callback<List<PlayList>> callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data,String... otherInfos) {
        // Unchecked cast; the underlying query must deliver a List of PlayList.
        onPlaylistsLoaded((List<PlayList>) data,otherInfos);
    }

    public void onPlaylistsLoaded(List<PlayList> playlists,String... otherInfos) {
        for (PlayList playlist : playlists) {
            // Null playlists in the list are tolerated, since attachPretreatmentHandles ignores
            // them.
            repository.attachPretreatmentHandles(playlist);
        }
        if (callback != null) {
            callback.onSuccess(playlists,otherInfos);
        }
    }

    @Override
    public void onFailure(String errorMsg, int code) {
        if (callback != null) {
            callback.onFailure(errorMsg, code);
        }
    }
}
