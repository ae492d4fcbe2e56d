/*
 * Adapts LocalMusicLoader's LoadCallback to the repository Callback, forwarding the loaded list as
 * a success. The loader has no failure path, so onFailure is never called from here.
 */
package com.tellevel.kivimusicplayer.media;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivimusicplayer.api.LocalMusicLoader;
import com.tellevel.kivimusicplayer.pojo.Music;

import java.util.List;

class LocalMusicCallback implements LocalMusicLoader.LoadCallback {

    final ActivityMusicRepository repository;
    final Callback<List<Music>> callback;

    LocalMusicCallback(ActivityMusicRepository repository, Callback<List<Music>> dataCallback) {
        this.repository = repository;
        this.callback = dataCallback;
    }

    @Override
    public void onMusicLoaded(List<Music> musicList) {
        // A null callback means the loaded list is dropped.
        if (callback != null) {
            callback.onSuccess(musicList);
        }
    }
}
