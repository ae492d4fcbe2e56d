/*
 * Main-handler task posted by onMusicStart, which only posts it for non-null music; it hands that
 * music to the play screen's showMusic.
 */
package com.tellevel.kivimusicplayer.ui.activity;

import com.tellevel.kivimusicplayer.pojo.Music;

class MusicPlayNotifyTask implements Runnable {
    final MusicPlayerEventListener owner;
    final Music music;

    MusicPlayNotifyTask(MusicPlayerEventListener owner, Music music) {
        this.owner = owner;
        this.music = music;
    }

    @Override
    public void run() {
        owner.activity.showMusic(music);
    }
}
