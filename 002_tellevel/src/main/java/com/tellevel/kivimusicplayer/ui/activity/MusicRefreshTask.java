/*
 * Main-handler task posted by onPreviousMusic. It refreshes the video/audio view, prepares media
 * and loads lyrics for the given music, in that order, and leaves currentMusic unchanged.
 */
package com.tellevel.kivimusicplayer.ui.activity;

import com.tellevel.kivimusicplayer.pojo.Music;

class MusicRefreshTask implements Runnable {
    final MusicPlayerEventListener owner;
    final Music music;

    MusicRefreshTask(MusicPlayerEventListener owner, Music music) {
        this.owner = owner;
        this.music = music;
    }

    @Override
    public void run() {
        owner.activity.updateVideoAudioView(music);
        owner.activity.prepareMedia(music);
        owner.activity.loadLyrics(music);
    }
}
