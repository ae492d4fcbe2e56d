/*
 * Deletes the last entry of a loaded recent-music list, so which entry goes depends wholly on the
 * order of the list it is handed.
 */
package com.tellevel.kivi.remote;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivi.pojo.RecentMusic;

import java.util.List;

class RecentMusicTrimCallback implements Callback<List<RecentMusic>> {
    final MusicService owner;

    RecentMusicTrimCallback(MusicService owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(List<RecentMusic> recentMusics, String... params) {
        onRecentMusicLoaded(recentMusics, params);
    }

    public void onRecentMusicLoaded(List<RecentMusic> recentMusics, String... params) {
        // A null or empty list deletes nothing. The delete passes no callback, so its result is
        // never seen, and a failed load is ignored.
        if (recentMusics != null && recentMusics.size() > 0) {
            RecentMusic recentMusic = recentMusics.get(recentMusics.size() - 1);
            if (recentMusic != null) {
                owner.recentMusicStore.delete(recentMusic, null);
            }
        }
    }

    @Override
    public void onFailure(String message, int code) {
    }
}
