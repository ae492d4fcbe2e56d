/*
 * Starts the download of one chosen stream: builds a file name from the title and the stream's
 * extension, queues it through the activity and closes the activity.
 */
package com.tellevel.kivi.ui.activity;

import android.view.View;

import com.tellevel.youtubeextractor.ExtractedStream;

class DownloadClickListener implements View.OnClickListener {

    final DownloadPluginActivity activity;
    final String title;
    final ExtractedStream format;

    DownloadClickListener(DownloadPluginActivity activity, String title, ExtractedStream format) {
        this.activity = activity;
        this.title = title;
        this.format = format;
    }

    @Override
    public void onClick(View v) {
        String filename;
        // Titles over 55 characters are cut to 55 before the extension is added; e.g. a
        // 60-character title keeps only its first 55.
        if (title.length() > 55) {
            filename = title.substring(0, 55) + "." + format.getFormatLegacy().getExtension();
        } else {
            filename = title + "." + format.getFormatLegacy().getExtension();
        }
        // Strips \ > < " | * ? % : # and / from the whole name, so it can end up shorter than 55
        // characters plus extension; the full untruncated title is passed alongside it.
        filename = filename.replaceAll("\\\\|>|<|\"|\\||\\*|\\?|%|:|#|/", "");
        activity.enqueueDownload(format.getUrl(), title, filename);
        activity.finish();
    }
}
