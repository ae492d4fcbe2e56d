package com.tellevel.kivimusicplayer.ui.activity;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.tellevel.kivimusicplayer.ui.adapter.PlayerMusicAdapter;

class PlayListRefreshCallback implements Callback {
    final PlayListDetailsActivity activity;

    PlayListRefreshCallback(PlayListDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj, String[] objs) {
        updateMusics((PlayList) obj, objs);
    }

    @Override
    public void onFailure(String s, int i) {

    }

    /**
     * Unlike the first load, the title is not set here.
     */
    public void updateMusics(PlayList playList, String... results) {
        activity.playList = playList;
        // Updates the existing adapter in place; when none exists, the new one is set on the list
        // but not stored in activity.adapter.
        if (activity.adapter != null) {
            activity.adapter.setMusics(playList.getMusics());
        } else {
            PlayerMusicAdapter adapter = new PlayerMusicAdapter(playList, activity);
            activity.musicListView.setAdapter(adapter);
        }
    }
}
