/*
 * Posted to the main handler by resolveStreamUrl. If the track's current path stays valid for more
 * than ten minutes it reports success at once; otherwise it starts a fresh extraction through
 * StreamUrlResolver.
 */
package com.tellevel.kivi.core;

import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.kivimusicplayer.pojo.Music;

class ExtractRunnable implements Runnable {
    final StreamUrlResolver outer;
    final Music music;
    final KiviMusic kiviMusic;
    final StreamUrlResolver.StreamCallback callback;

    ExtractRunnable(StreamUrlResolver streamUrlResolver, Music music1, KiviMusic kiviMusic1, StreamUrlResolver.StreamCallback streamCallback) {
        outer = streamUrlResolver;
        music = music1;
        kiviMusic = kiviMusic1;
        callback = streamCallback;
    }

    @Override
    public void run() {
        if (!outer.isUrlValid(music.getFullPath())) {
            outer.startExtraction(kiviMusic, callback);
        } else {
            if (callback != null)
                callback.onSuccess();
        }
    }
}
