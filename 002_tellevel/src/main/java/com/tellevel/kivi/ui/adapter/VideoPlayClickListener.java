/*
 * Hands playback to another app: the video path is parsed into a URI and sent in a VIEW intent
 * typed video/mp4, started from the adapter's context.
 */
package com.tellevel.kivi.ui.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tellevel.kivi.pojo.KiviVideo;

class VideoPlayClickListener implements View.OnClickListener {

    final VideoListAdapter adapter;
    final KiviVideo video;

    VideoPlayClickListener(VideoListAdapter adapter, KiviVideo video) {
        this.adapter = adapter;
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse(video.getPath());
        Intent intent = new Intent("android.intent.action.VIEW");
        String type = "video/mp4";
        intent.setDataAndType(uri, type);
        adapter.context.startActivity(intent);
    }
}
