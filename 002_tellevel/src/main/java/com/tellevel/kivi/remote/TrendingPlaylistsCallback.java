/*
 * Adapts the extractor's playlist callback to a trending callback for TrendingRepository, turning
 * each playlist into a music trending before passing the list on.
 */
package com.tellevel.kivi.remote;

import com.tellevel.extractor.model.PlaylistInfo;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivi.pojo.Trending;

import java.util.List;

/**
 * Turns the channel's playlists into trendings, drops the 360° ones and hands the rest on with the
 * fetcher's params.
 */
class TrendingPlaylistsCallback implements Callback<List<PlaylistInfo>> {
    final TrendingRepository owner;
    final Callback<List<Trending>> callback;

    TrendingPlaylistsCallback(TrendingRepository owner, Callback<List<Trending>> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<PlaylistInfo> playlistInfos, String... next) {
        onPlaylistsLoaded(playlistInfos, next);
    }

    public void onPlaylistsLoaded(List<PlaylistInfo> playlistInfos, String... next) {
        // Without a callback the playlists are dropped unseen. Example: three playlists with one
        // null entry give two type-0 trendings, and the 360° ones are then removed from those. The
        // values in next reach the callback unchanged.
        if (callback != null) {
            List<Trending> trendings = Trending.creatWithPlayListInfos(playlistInfos);
            owner.removeItemsContaining360(trendings);
            callback.onSuccess(trendings, next);
        }
    }

    @Override
    public void onFailure(String errMsg, int errCode) {
        if (callback != null) callback.onFailure(errMsg, errCode);
    }
}
