package com.tellevel.kivimusicplayer.ui.adapter;

import android.view.View;

import com.tellevel.kivimusicplayer.pojo.Music;

/**
 * Forwards a more-button tap to the adapter's onMoreClicked, passing a view from the holder and
 * the video captured at bind time, so menu handling stays in the adapter.
 */
class VideoMoreClickListener implements View.OnClickListener {
    final VideoAdapter adapter;
    final VideoAdapter.VideoHolder holder;
    final Music video;

    VideoMoreClickListener(VideoAdapter adapter, VideoAdapter.VideoHolder holder, Music video) {
        this.adapter = adapter;
        this.holder = holder;
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        adapter.onMoreClicked(holder.operationView, video);
    }
}
