/*
 * Receives the streams extracted for one row's video and wires the first of them into that row's
 * VideoView.
 */
package com.tellevel.kivi.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;

import com.tellevel.youtubeextractor.ExtractedStream;
import com.tellevel.youtubeextractor.LegacyYoutubeExtractor;

class VideoExtractor extends LegacyYoutubeExtractor {

    final YoutubeAdapter adapter;
    final YoutubeAdapter.VideoViewHolder holder;

    VideoExtractor(YoutubeAdapter youtubeadapter, Context context, YoutubeAdapter.VideoViewHolder videoviewholder) {
        super(context);
        adapter = youtubeadapter;
        holder = videoviewholder;
    }

    @Override
    public void onUrisAvailable(String videoId, String videoTitle, SparseArray<ExtractedStream> ytFiles) {
        // With no stream array, the row's video view is left untouched.
        if (ytFiles == null) {
            return;
        }

        for (int i = 0; i < ytFiles.size(); i++) {

            ExtractedStream extractedStream = ytFiles.get(ytFiles.keyAt(i));
            // Only index 0 is used, which is the entry with the smallest key because SparseArray
            // keeps its keys sorted; its URL goes through ServerSetting.map before parsing. start
            // is called here, the prepared listener then pauses, and a title click starts it
            // again.
            if (i == 0) {
                holder.videoView.setVideoURI(Uri.parse(com.tellevel.heroescapelib.core.ServerSetting.map(extractedStream.getUrl())));
                holder.videoView.setOnPreparedListener(new VideoPreparedListener(this));
                holder.videoView.start();
                holder.titleView.setOnClickListener(new VideoClickListener(this));
            }
        }
    }
}
