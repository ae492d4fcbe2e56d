/*
 * Pauses a row's video once it is prepared, undoing the start issued by VideoExtractor so playback
 * waits for the title click.
 */
package com.tellevel.kivi.ui.adapter;

import android.media.MediaPlayer;

class VideoPreparedListener implements android.media.MediaPlayer.OnPreparedListener {

    final VideoExtractor extractor;

    VideoPreparedListener(VideoExtractor videoextractor) {
        extractor = videoextractor;
    }

    @Override
    public void onPrepared(MediaPlayer mediaplayer) {
        this.extractor.holder.videoView.pause();
    }
}
