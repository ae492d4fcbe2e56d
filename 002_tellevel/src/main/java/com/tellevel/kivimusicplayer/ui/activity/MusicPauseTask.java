/*
 * Main-handler task posted by onMusicPaused. It marks the activity as not playing, then refreshes
 * the video/audio view for the paused track.
 */
package com.tellevel.kivimusicplayer.ui.activity;

import com.tellevel.kivimusicplayer.pojo.Music;

class MusicPauseTask implements Runnable {
    final MusicPlayerEventListener owner;
    final Music music;

    MusicPauseTask(MusicPlayerEventListener owner, Music music) {
        this.owner = owner;
        this.music = music;
    }

    @Override
    public void run() {
        owner.activity.setPlayingState(false);
        owner.activity.updateVideoAudioView(music);
    }
}
