/*
 * Handles the first playlist load for PlayListDetailsActivity. On success it stores the list,
 * builds a PlayerMusicAdapter for it, attaches the adapter to the music list view and shows the
 * list's name as the title.
 */
package com.tellevel.kivimusicplayer.ui.activity;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.tellevel.kivimusicplayer.ui.adapter.PlayerMusicAdapter;

class PlayListLoadCallback implements Callback {
    final PlayListDetailsActivity activity;

    PlayListLoadCallback(PlayListDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj, String[] objs) {
        // The result object is cast to PlayList; the string array is passed along but bindPlayList
        // never reads it.
        bindPlayList((PlayList) obj, objs);
    }

    @Override
    public void onFailure(String s, int i) {

    }

    public void bindPlayList(PlayList playList, String... results) {
        activity.playList = playList;
        activity.adapter = new PlayerMusicAdapter(playList, activity);
        activity.musicListView.setAdapter(activity.adapter);
        activity.titleView.setText(playList.getName());
    }
}
