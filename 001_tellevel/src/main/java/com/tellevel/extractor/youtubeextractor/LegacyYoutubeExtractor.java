/*
 * Adapts the FormatRegistry-based extraction to the Extractor interface. startExtract stores the
 * listener, tells the registry to skip WebM and parse the DASH manifest, and runs the inherited
 * execute on the video's watch-page URL. When the registry reports completion, the streams are
 * forwarded with the video id and title to the stored listener. Cancellation goes through the
 * inherited cancel and isCancelled.
 */
package com.tellevel.extractor.youtubeextractor;

import android.content.Context;
import android.util.SparseArray;

import com.tellevel.heroescapelib.device.Logger;

@Deprecated
public class LegacyYoutubeExtractor extends FormatRegistry implements Extractor {
    private static final String TAG = LegacyYoutubeExtractor.class.getSimpleName();
    private YoutubeExtractListener youtubeExtractListener;

    public LegacyYoutubeExtractor(Context context) {
        super(context);
    }

    @Override
    protected void onExtractionComplete(SparseArray<ExtractedStream> formats, VideoMeta videoMeta) {
        try {
            // A null VideoMeta becomes an empty id and title; anything thrown while notifying the
            // listener is caught and printed instead of escaping the completion callback.
            onUrisAvailable(videoMeta == null ? "" : videoMeta.getVideoId(), videoMeta == null ? "" : videoMeta.getTitle(), formats);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onUrisAvailable(String videoId, String videoTitle, SparseArray<ExtractedStream> ytFiles) {
        if (youtubeExtractListener != null) {
            youtubeExtractListener.onUrisExtracted(videoId, videoTitle, ytFiles);
        }
    }

    @Override
    public void startExtract(String videoId, YoutubeExtractListener listener) {
        // The listener must be stored before execute so that onExtractionComplete can reach it.
        this.youtubeExtractListener = listener;
        setIncludeWebM(false);
        setParseDashManifest(true);
        String videoURL = "https://www.youtube.com/watch?v=" + videoId;
        Logger.debug(TAG, "start to extract stream url");
        execute(videoURL);
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void cancelExtract(boolean forceCancel) {
        this.cancel(forceCancel);
    }

    @Override
    public boolean isExtractCancelled() {
        return this.isCancelled();
    }
}
