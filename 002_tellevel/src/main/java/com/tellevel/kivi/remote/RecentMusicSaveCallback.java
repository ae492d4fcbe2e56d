package com.tellevel.kivi.remote;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivi.pojo.RecentMusic;

/**
 * Receives the stored entry with the same musicId, or null. An existing row is updated with a new
 * time; otherwise the list is trimmed when full and a new row is saved.
 */
class RecentMusicSaveCallback implements Callback<RecentMusic> {
    final MusicService owner;
    final RecentMusic recentMusic;

    RecentMusicSaveCallback(MusicService owner, RecentMusic recentMusic) {
        this.owner = owner;
        this.recentMusic = recentMusic;
    }

    @Override
    public void onSuccess(RecentMusic storedMusic, String... params) {
        onRecentMusicFound(storedMusic, params);
    }

    public void onRecentMusicFound(RecentMusic storedMusic, String... params) {
        if (storedMusic != null) {
            recentMusic.setUpdateTime(System.currentTimeMillis());
            // Reusing the stored id makes update replace the existing row instead of adding a
            // second one.
            recentMusic.setId(storedMusic.getId());
            owner.recentMusicStore.update(recentMusic, null);
        } else {
            // keep at most 20 entries by dropping the oldest one first
            if (owner.recentMusicStore.count(RecentMusic.class) >= 20) {
                owner.trimRecentMusic();
            }
            recentMusic.setUpdateTime(System.currentTimeMillis());
            owner.recentMusicStore.insert(recentMusic, null);
        }
    }

    @Override
    public void onFailure(String message, int code) {
    }
}
