/*
 * Starts or resumes the VideoView of the row whose VideoExtractor created this listener, when that
 * row's title is clicked.
 */
package com.tellevel.kivi.ui.adapter;

import android.view.View;

class VideoClickListener implements android.view.View.OnClickListener {

    final VideoExtractor extractor;

    VideoClickListener(VideoExtractor videoextractor) {
        extractor = videoextractor;
    }

    @Override
    public void onClick(View view) {
        extractor.holder.videoView.start();
    }
}
