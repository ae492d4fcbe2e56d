/*
 * Contract for starting, cancelling and checking a stream extraction that reports its results
 * through ExtractListener.
 */
package com.tellevel.youtubeextractor;

public interface StreamExtractor {
    void startExtract(String videoId, ExtractListener listener);
    int getVersion();
    void cancelExtract(boolean force);
    boolean isExtractCancelled();
}
