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
     * Like the first load, this sets the title when it creates the adapter.
     */
    public void updateMusics(PlayList playList, String... results) {
        activity.playList = playList;
        // Updates the existing adapter in place; when none exists, the new one is stored in
        // activity.adapter and set on the list.
        if (activity.adapter != null) {
            activity.adapter.setMusics(playList.getMusics());
        } else {
            activity.adapter = new PlayerMusicAdapter(playList, activity);
            activity.musicListView.setAdapter(activity.adapter);
            activity.titleView.setText(playList.getName());
        }
    }
}
