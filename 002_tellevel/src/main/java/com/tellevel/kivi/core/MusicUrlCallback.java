/*
 * Receives a music record fetched for StreamUrlResolver and copies its five stream URLs (two
 * audio, three video) onto the music object it holds. It then notifies the StreamCallback and
 * dispatches event 20003 with that music. On failure, or when either object is null, it reports
 * streamFetchFail and asks MusicService to refresh the held music.
 */
package com.tellevel.kivi.core;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.event.EventDispatcher;
import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.kivi.remote.MusicService;

class MusicUrlCallback implements Callback<KiviMusic> {

    final StreamUrlResolver owner;
    final KiviMusic music;

    final StreamUrlResolver.StreamCallback listener;

    MusicUrlCallback(StreamUrlResolver owner, KiviMusic music, StreamUrlResolver.StreamCallback listener) {
        this.owner = owner;
        this.music = music;
        this.listener = listener;
    }

    @Override
    public void onSuccess(KiviMusic result, String... params) {
        applyFetchedStreams(result, params);
    }

    /**
     * params are not used. The held music object is changed in place through its setters, so any
     * other holder of that same object sees the new URLs.
     */
    public void applyFetchedStreams(KiviMusic httpMusic, String... params) {

        if (music == null || httpMusic == null) {
            if (listener != null) {
                listener.streamFetchFail();
            }
            //refresh it
            MusicService.getInstance().refreshMusic(music);
            return;
        }
        if (music != null) {
            music.setAudioNormalQualityStreamUrl(httpMusic.getAudioNormalQualityStreamUrl());
            music.setAudioHighQualityStreamUrl(httpMusic.getAudioHighQualityStreamUrl());
            music.setVideoHighQualityStreamUrl(httpMusic.getVideoHighQualityStreamUrl());
            music.setVideoMediumQualityStreamUrl(httpMusic.getVideoMediumQualityStreamUrl());
            music.setVideoLowQualityStreamUrl(httpMusic.getVideoLowQualityStreamUrl());
        }
        if (listener != null) {
            listener.onSuccess();
            // Event 20003 is sent only when a listener exists, and only after that listener's
            // onSuccess returns.
            EventDispatcher.getInstance().dispatchEvent(20003, 0L, 0L, music);
        }
    }

    @Override
    public void onFailure(String message, int code) {
        // The failure is reported first. The refresh request that follows runs whether or not a
        // listener is set.
        if (listener != null) {
            listener.streamFetchFail();
        }
        //refresh it
        MusicService.getInstance().refreshMusic(music);
    }
}
