package com.tellevel.kivimusicplayer.ui.adapter;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivimusicplayer.pojo.PlayList;

/**
 * After the play-list menu succeeds, redraws every row of the PlayerMusicAdapter. The returned
 * PlayList and params are not used, and failures are ignored.
 */
class PlayerMusicPlayListCallback implements Callback {
    final PlayerMusicMoreClickListener parent;

    PlayerMusicPlayListCallback(PlayerMusicMoreClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object result, String[] params) {
        refresh((PlayList) result, params);
    }

    /**
     * This only notifies the adapter. Its list reference is not replaced, so changes appear only
     * if they were made to that same list.
     */
    public void refresh(PlayList playList, String... params) {
        parent.adapter.notifyDataSetChanged();

    }

    @Override
    public void onFailure(String error, int errorCode) {

    }
}
