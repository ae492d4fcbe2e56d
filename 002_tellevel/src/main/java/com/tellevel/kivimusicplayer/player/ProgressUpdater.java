/*
 * A self-rescheduling progress tick for MusicPlayer, started by startPlayback and
 * OnPreparedHandler.
 */
package com.tellevel.kivimusicplayer.player;

class ProgressUpdater implements Runnable {
    final MusicPlayer player;

    ProgressUpdater(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        try {
            if (player.mediaPlayer.isPlaying()) {
                // Fraction played, e.g. 45000 ms of 180000 gives 0.25; it is stored for
                // recoverPlayer and sent to listeners.
                player.progress = 1f * player.mediaPlayer.getCurrentPosition() / player.mediaPlayer.getDuration();
                player.notifyProgress(player.progress);
                // It re-posts only while playing, so a pause or the end of a track stops the loop
                // until it is posted again.
                player.handler.postDelayed(this, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
