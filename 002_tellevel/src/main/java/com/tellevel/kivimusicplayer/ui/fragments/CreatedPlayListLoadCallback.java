/*
 * Handles CreatedPlayListFragment's first playlist load. On success it stores the list in the
 * fragment and sets a new PlayListAdapter on the fragment's ListView. On failure nothing changes,
 * so playLists and adapter keep their previous values.
 */
package com.tellevel.kivimusicplayer.ui.fragments;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.tellevel.kivimusicplayer.ui.adapter.PlayListAdapter;

import java.util.List;

class CreatedPlayListLoadCallback implements Callback {
    final CreatedPlayListFragment playListFragment;

    CreatedPlayListLoadCallback(CreatedPlayListFragment fragment) {
        this.playListFragment = fragment;
    }

    @Override
    public void onSuccess(Object data, String[] extras) {
        // The unchecked cast assumes the data source delivers a List of PlayList; any other list
        // type fails here or later when elements are read.
        onPlayListsLoaded((List<PlayList>) data, extras);
    }

    @Override
    public void onFailure(String message, int code) {

    }

    public void onPlayListsLoaded(List<PlayList> playLists, String... args) {
        playListFragment.playLists = playLists;
        playListFragment.adapter = new PlayListAdapter(playListFragment.playLists, playListFragment.getActivity());
        playListFragment.listView.setAdapter(playListFragment.adapter);
    }
}
