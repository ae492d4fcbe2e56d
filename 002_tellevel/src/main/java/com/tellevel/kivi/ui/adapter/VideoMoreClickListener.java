/*
 * Opens the adapter's popup menu for its video, anchored to the holder's more button, which is the
 * same view this listener is attached to.
 */
package com.tellevel.kivi.ui.adapter;

import android.view.View;

import com.tellevel.kivi.pojo.KiviVideo;

class VideoMoreClickListener implements View.OnClickListener {

    final VideoListAdapter adapter;
    final VideoListAdapter.VideoViewHolder holder;
    final KiviVideo video;

    VideoMoreClickListener(VideoListAdapter adapter, VideoListAdapter.VideoViewHolder holder, KiviVideo video) {
        this.adapter = adapter;
        this.holder = holder;
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        adapter.showPopupMenu(holder.moreButton, video);
    }
}
