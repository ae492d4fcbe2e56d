/*
 * Receives the video id, title and extracted streams once extraction finishes.
 */
package com.tellevel.youtubeextractor;

import android.util.SparseArray;

public interface ExtractListener {
    void onUrisAvailable(String videoId, String videoTitle, SparseArray<ExtractedStream> streams);
}
