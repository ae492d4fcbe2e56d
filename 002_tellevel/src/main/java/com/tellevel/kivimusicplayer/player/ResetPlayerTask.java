/*
 * Posted on the main handler by startPlayback before a new track is prepared; it resets the shared
 * MediaPlayer and only logs a failure.
 */
package com.tellevel.kivimusicplayer.player;

import com.tellevel.heroescapelib.device.Logger;

class ResetPlayerTask implements Runnable {
    final MusicPlayer player;

    ResetPlayerTask(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        try {
            player.mediaPlayer.reset();
            Logger.debug(MusicPlayer.TAG, "mPlayer.reset()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
