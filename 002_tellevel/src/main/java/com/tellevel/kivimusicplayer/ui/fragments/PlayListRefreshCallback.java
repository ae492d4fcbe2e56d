/*
 * Handles reloads of CreatedPlayListFragment triggered by its events. On success it stores the new
 * list in the fragment and updates the list view. On failure the previous list and adapter stay in
 * place.
 */
package com.tellevel.kivimusicplayer.ui.fragments;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.tellevel.kivimusicplayer.ui.adapter.PlayListAdapter;

import java.util.List;

class PlayListRefreshCallback implements Callback {
    final CreatedPlayListFragment playListFragment;

    PlayListRefreshCallback(CreatedPlayListFragment fragment) {
        this.playListFragment = fragment;
    }

    @Override
    public void onSuccess(Object data, String[] extras) {
        // Same unchecked cast as the first load: data must be a List of PlayList.
        onPlayListsRefreshed((List<PlayList>) data, extras);
    }

    @Override
    public void onFailure(String message, int code) {

    }

    public void onPlayListsRefreshed(List<PlayList> playLists, String... args) {
        // Assigned before the adapter branch, so PlaylistItemClickListener indexes the same list
        // the adapter receives.
        playListFragment.playLists = playLists;
        // Reuses the adapter of the first load, or builds it here if that load made none.
        if (playListFragment.adapter == null) {
            playListFragment.adapter = new PlayListAdapter(playListFragment.playLists, playListFragment.getActivity());
            playListFragment.listView.setAdapter(playListFragment.adapter);
        } else {
            playListFragment.adapter.setPlayLists(playListFragment.playLists);
        }
    }
}
