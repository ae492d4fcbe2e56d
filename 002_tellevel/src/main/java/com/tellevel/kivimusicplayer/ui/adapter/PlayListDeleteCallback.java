package com.tellevel.kivimusicplayer.ui.adapter;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivimusicplayer.pojo.PlayList;

/**
 * Removes the PlayList returned by a successful delete from the adapter's shared list, matching it
 * by equals, then redraws. If the play list is absent, nothing is removed but the list still
 * redraws. Failures are ignored.
 */
class PlayListDeleteCallback implements Callback {
    final PlayListMoreClickListener parent;

    PlayListDeleteCallback(PlayListMoreClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object result, String[] params) {
        removePlayList((PlayList) result, params);
    }

    public void removePlayList(PlayList musicPlayList, String... params) {
        parent.adapter.playLists.remove(musicPlayList);
        parent.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(String error, int errorCode) {

    }
}
