package com.tellevel.kivimusicplayer.ui.fragments;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivimusicplayer.pojo.PlayList;

import java.util.List;

/**
 * Handles event-driven reloads by reusing the adapter created by CreatedPlayListLoadCallback.
 */
class PlayListRefreshCallback implements Callback {
    final CreatedPlayListFragment playListFragment;

    PlayListRefreshCallback(CreatedPlayListFragment fragment) {
        this.playListFragment = fragment;
    }

    @Override
    public void onSuccess(Object data, String[] extras) {
        onPlayListsRefreshed((List<PlayList>) data, extras);
    }

    @Override
    public void onFailure(String message, int code) {

    }

    public void onPlayListsRefreshed(List<PlayList> playLists, String... args) {
        playListFragment.playLists = playLists;
        // Requires that adapter is already set, which means the first load must have succeeded
        // before this runs.
        playListFragment.adapter.setPlayLists(playListFragment.playLists);
    }
}
