/*
 * Posted by PlaybackErrorHandler: it releases the failed MediaPlayer, then has MusicPlayer install
 * a new one through recoverPlayer.
 */
package com.tellevel.kivimusicplayer.player;

class ReleasePlayerTask implements Runnable {
    final PlaybackErrorHandler errorHandler;

    ReleasePlayerTask(PlaybackErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    @Override
    public void run() {
        errorHandler.prepareTask.player.mediaPlayer.release();
        errorHandler.prepareTask.player.recoverPlayer(errorHandler.prepareTask.music);
    }
}
