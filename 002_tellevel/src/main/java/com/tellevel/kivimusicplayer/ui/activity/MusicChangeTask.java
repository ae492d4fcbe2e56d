/*
 * Main-handler task posted by onNextMusic. It switches the play screen to a new track by setting
 * currentMusic and then calling the view, info, media and lyric steps in order.
 */
package com.tellevel.kivimusicplayer.ui.activity;

import com.tellevel.kivimusicplayer.pojo.Music;

class MusicChangeTask implements Runnable {
    final MusicPlayerEventListener owner;
    final Music music;

    MusicChangeTask(MusicPlayerEventListener owner, Music music) {
        this.owner = owner;
        this.music = music;
    }

    @Override
    public void run() {
        // With no track, progress resets to 0 and showMusic gets null, while currentMusic keeps
        // its old value and no media is prepared.
        if (music == null) {
            owner.activity.showProgress(0.0F);
            owner.activity.showMusic(music);
            return;
        }

        owner.activity.currentMusic = music;
        owner.activity.updateVideoAudioView(music);
        owner.activity.showMusic(music);
        owner.activity.bindMusicInfo(music);
        owner.activity.prepareMedia(music);
        owner.activity.loadLyrics(music);
    }
}
