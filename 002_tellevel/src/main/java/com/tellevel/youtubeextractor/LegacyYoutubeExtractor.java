/*
 * StreamExtractor built on YoutubeExtractorBase. startExtract stores the listener, sets options,
 * builds the watch link from the id and calls execute. onExtractionComplete then forwards the
 * streams, with the id and title from VideoMeta, to that listener. Cancelling and the cancelled
 * check go straight to the base class's cancel and isCancelled.
 */
package com.tellevel.youtubeextractor;

import android.content.Context;
import android.util.SparseArray;

import com.tellevel.heroescapelib.device.Logger;

@Deprecated
public class LegacyYoutubeExtractor extends YoutubeExtractorBase implements StreamExtractor {
    private static final String TAG = LegacyYoutubeExtractor.class.getSimpleName();
    private ExtractListener youtubeExtractListener;
    public LegacyYoutubeExtractor(Context con) {
        super(con);
    }

    @Override
    protected void onExtractionComplete(SparseArray<ExtractedStream> videoStreams, VideoMeta videoMeta) {
            try {
                // A null VideoMeta gives an empty id and title; any exception from the listener is
                // printed and swallowed so it never leaves this callback.
                onUrisAvailable(
                        videoMeta == null ? "" : videoMeta.getVideoId(),
                        videoMeta == null ? "" : videoMeta.getTitle(),
                        videoStreams);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    public void onUrisAvailable(String videoId, String videoTitle, SparseArray<ExtractedStream> streams) {
        if (youtubeExtractListener != null) {
            youtubeExtractListener.onUrisAvailable(videoId, videoTitle, streams);
        }
    }


    @Override
    public void startExtract(String vkyoutubeId, ExtractListener listener) {
        // Set before execute so the listener is in place when extraction completes; a second call
        // replaces it.
        youtubeExtractListener = listener;
        setIncludeWebM(false);
        setParseDashManifest(true);
        String youtubeLink = "https://www.youtube.com/watch?v=" + vkyoutubeId;
        Logger.debug(TAG, "start to extract stream url");
        execute(youtubeLink);
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void cancelExtract(boolean mayInterruptIfRunning) {
        cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isExtractCancelled() {
        return isCancelled();
    }
}
