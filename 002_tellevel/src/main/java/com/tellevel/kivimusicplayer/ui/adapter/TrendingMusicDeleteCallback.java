package com.tellevel.kivimusicplayer.ui.adapter;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivimusicplayer.pojo.Music;

/**
 * Handles a successful delete from the trending track menu by removing the first entry whose full
 * path equals the returned track's path, then redrawing. The adapter redraws even when no entry
 * matched. Failures are ignored.
 */
class TrendingMusicDeleteCallback implements Callback {
    final TrendingMusicMoreClickListener parent;

    TrendingMusicDeleteCallback(TrendingMusicMoreClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object result, String[] params) {
        removeMusic((Music) result, params);
    }

    public void removeMusic(Music music, String... params) {
        int index = -1;
        // parent.parent is the TrendingMusicAdapter, reached through the more-click listener that
        // created this callback.
        for (int i = 0; i < parent.parent.musics.size(); i++) {
            if (parent.parent.musics.get(i).getFullPath().equals(music.getFullPath())) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            parent.parent.musics.remove(index);
        }
        parent.parent.notifyDataSetChanged();
    }

    @Override
    public void onFailure(String error, int errorCode) {

    }
}
