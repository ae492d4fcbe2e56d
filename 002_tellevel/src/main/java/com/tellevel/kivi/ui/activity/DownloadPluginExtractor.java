/*
 * Receives the streams found for a video, hides the progress bar and adds one format button per
 * kept stream to DownloadPluginActivity; a null result closes the activity instead.
 */
package com.tellevel.kivi.ui.activity;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.tellevel.youtubeextractor.ExtractedStream;
import com.tellevel.youtubeextractor.LegacyYoutubeExtractor;

class DownloadPluginExtractor extends LegacyYoutubeExtractor {

    final DownloadPluginActivity activity;

    DownloadPluginExtractor(DownloadPluginActivity activity, Context con) {
        super(con);
        this.activity = activity;
    }

    @Override
    public void onUrisAvailable(String videoId, String videoTitle, SparseArray<ExtractedStream> ytFiles) {
        activity.progressBar.setVisibility(View.GONE);
        if (ytFiles == null) {
            activity.finish();
            return;
        }

        for (int i = 0; i < ytFiles.size(); i++) {
            ExtractedStream ytFile = ytFiles.get(ytFiles.keyAt(i));

            // Only streams of height -1 or at least 360 get a button; e.g. 240 is skipped while
            // 360 and 720 are shown.
            if (ytFile.getFormatLegacy().getHeight() == -1 || ytFile.getFormatLegacy().getHeight() >= 360) {
                activity.addFormatButton(videoTitle, ytFile);
            }
        }
    }
}
