package com.tellevel.extractor.youtubeextractor;

import android.util.SparseArray;

/**
 * Listener for extraction results.
 */
public interface YoutubeExtractListener {
    /**
     * Called when the extraction fails.
     *
     * @param message       Error message.
     * @param exceptionCode Error code.
     */
    void onExtractFailed(String message, int exceptionCode);

    /**
     * Called for enqueue URIs acquired from YouTube URL.
     *
     * @param youtubeLinks URIs mapped with their itag code.
     * @param videoId   Video ID.
     * @param title     Video title.
     */
    void onUrisExtracted(final String videoId, final String title,final SparseArray<ExtractedStream> youtubeLinks);
}
