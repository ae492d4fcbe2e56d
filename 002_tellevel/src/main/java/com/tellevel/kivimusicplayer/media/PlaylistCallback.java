/*
 * Wraps a single-playlist Callback. On success it attaches pretreatment handles through
 * PlayListDataSource before forwarding the playlist and extra strings. Failures are forwarded
 * unchanged.
 */
package com.tellevel.kivimusicplayer.media;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivimusicplayer.pojo.PlayList;

class PlaylistCallback implements Callback {

    final PlayListDataSource repository;
    final Callback<PlayList> callback;

    PlaylistCallback(PlayListDataSource repository, Callback<PlayList> callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data, String... otherInfos) {
        // Unchecked cast; the underlying query must deliver a PlayList.
        onPlaylistLoaded((PlayList) data,otherInfos);
    }

    public void onPlaylistLoaded(PlayList playlist,String... otherParams) {
        // Handles are attached even when no callback is set, and before the caller sees the
        // playlist.
        repository.attachPretreatmentHandles(playlist);
        if (callback != null) {
            callback.onSuccess(playlist,otherParams);
        }
    }

    @Override
    public void onFailure(String errorMsg, int code) {
        if (callback != null) {
            callback.onFailure(errorMsg, code);
        }
    }
}
