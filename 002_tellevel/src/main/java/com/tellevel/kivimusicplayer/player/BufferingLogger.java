/*
 * Buffering listener that PreparePlaybackTask attaches for each track it loads; it only logs the
 * buffered percentage and keeps a reference to that task.
 */
package com.tellevel.kivimusicplayer.player;

import android.media.MediaPlayer;
import android.util.Log;

class BufferingLogger implements MediaPlayer.OnBufferingUpdateListener {
    final PreparePlaybackTask prepareTask;

    BufferingLogger(PreparePlaybackTask prepareTask) {
        this.prepareTask = prepareTask;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Log.d(MusicPlayer.TAG, "buffered percent:" + percent);
    }
}
