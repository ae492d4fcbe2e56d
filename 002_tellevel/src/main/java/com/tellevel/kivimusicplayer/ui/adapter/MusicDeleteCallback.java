package com.tellevel.kivimusicplayer.ui.adapter;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivimusicplayer.pojo.Music;

/**
 * Handles the result of a delete chosen in the track menu by dropping the matching track from the
 * MusicAdapter's shared list, which it reaches through the MusicMoreClickListener that created it.
 * The match is made by full path rather than by object identity, so a Music returned as a separate
 * object still removes the right row. Failures are ignored.
 */
class MusicDeleteCallback implements Callback {
    final MusicMoreClickListener parent;

    MusicDeleteCallback(MusicMoreClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object result, String[] params) {
        removeMusic((Music) result, params);
    }

    public void removeMusic(Music music, String... params) {
        // Only the first match is removed. The adapter redraws even when no row matched.
        int index = -1;
        for (int i = 0; i < parent.adapter.musics.size(); i++) {
            if (parent.adapter.musics.get(i).getFullPath().equals(music.getFullPath())) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            parent.adapter.musics.remove(index);
        }
        parent.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(String error, int errorCode) {

    }
}
