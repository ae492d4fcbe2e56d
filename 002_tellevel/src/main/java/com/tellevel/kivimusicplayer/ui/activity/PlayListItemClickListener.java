/*
 * Row tap handler on the playlist details list. It stores the tapped position as the playing
 * index, then opens MusicPlayActivity with that same PlayList object.
 */
package com.tellevel.kivimusicplayer.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class PlayListItemClickListener implements AdapterView.OnItemClickListener {
    final PlayListDetailsActivity activity;

    PlayListItemClickListener(PlayListDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
        // Requires playList to be loaded already; it is null until the load callback succeeds.
        activity.playList.setPlayingIndex(i);
        MusicPlayActivity.startWithPlayList(activity, activity.playList);
    }
}
