/*
 * Main-handler task posted by onMusicPlaying. It marks the screen as playing and refreshes the
 * view and track info; for format type 0 it also attaches the service's media player to
 * mvPlayerView. It then resumes media.
 */
package com.tellevel.kivimusicplayer.ui.activity;

import com.tellevel.kivimusicplayer.pojo.Music;

class MusicStartTask implements Runnable {
    final MusicPlayerEventListener owner;
    final Music music;

    MusicStartTask(MusicPlayerEventListener owner, Music music) {
        this.owner = owner;
        this.music = music;
    }

    @Override
    public void run() {
        owner.activity.setPlayingState(true);
        owner.activity.updateVideoAudioView(music);
        owner.activity.bindMusicInfo(music);
        // Requires non-null music and, for format type 0, a bound playerService.
        if (music.getFormatType() == 0) {
            owner.activity.keepScreenOn();
            owner.activity.mvPlayerView.setMediaPlayer(owner.activity.playerService.getPlayer().getMediaPlayer());
        }
        // Runs for every format, after mvPlayerView has been attached when the format type is 0.
        owner.activity.resumeMedia(music);

    }
}
