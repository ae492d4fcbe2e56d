/*
 * Holds one YoutubeExtractorBase and forwards setup, execute and cancel calls to it. Its anonymous
 * subclass converts each result into this package's ExtractedStream and VideoMeta before calling
 * the abstract onExtractionComplete. FORMAT_MAP is copied once when the class loads, so it has the
 * same itags as the base extractor's map.
 */
package com.tellevel.extractor.youtubeextractor;

import android.content.Context;
import android.util.SparseArray;

import com.tellevel.youtubeextractor.YoutubeExtractorBase;

/**
 * The YouTube formats by itag (FORMAT_MAP), and the base of the watch-page extractor of this
 * package: execute(watchUrl) runs com.tellevel.youtubeextractor.YoutubeExtractorBase and hands its
 * streams, as this package's ExtractedStream, to onExtractionComplete on the main thread (null when
 * nothing could be read).
 */
public abstract class FormatRegistry {

    /**
     * Filled in the static block below: one entry per itag of YoutubeExtractorBase.FORMAT_MAP,
     * each value a Format built from the base entry.
     */
    public static final SparseArray<Format> FORMAT_MAP = new SparseArray<Format>();

    static {
        for (int i = 0; i < YoutubeExtractorBase.FORMAT_MAP.size(); i++) {
            FORMAT_MAP.put(YoutubeExtractorBase.FORMAT_MAP.keyAt(i), new Format(YoutubeExtractorBase.FORMAT_MAP.valueAt(i)));
        }
    }

    private final YoutubeExtractorBase extractor;

    public FormatRegistry(Context context) {
        extractor = new YoutubeExtractorBase(context) {
            @Override
            protected void onExtractionComplete(SparseArray<com.tellevel.youtubeextractor.ExtractedStream> streams,
                                                YoutubeExtractorBase.VideoMeta videoMeta) {
                // Stays null when the base extractor returns null, so implementations must handle
                // a null array; an empty base result gives an empty array.
                SparseArray<ExtractedStream> formats = null;
                if (streams != null) {
                    formats = new SparseArray<ExtractedStream>();
                    for (int i = 0; i < streams.size(); i++) {
                        int itag = streams.keyAt(i);
                        // SparseArray.get returns null for an itag that is not in FORMAT_MAP, so
                        // such a stream carries a null format and keeps only its URL.
                        formats.put(itag, new ExtractedStream(FormatRegistry.FORMAT_MAP.get(itag), streams.valueAt(i).getUrl()));
                    }
                }
                // A null videoMeta stays null; otherwise only the video id and title are carried
                // over.
                FormatRegistry.this.onExtractionComplete(formats,
                        videoMeta == null ? null : new FormatRegistry.VideoMeta(videoMeta.getVideoId(), videoMeta.getTitle()));
            }
        };
    }

    protected abstract void onExtractionComplete(SparseArray<ExtractedStream> formats, VideoMeta videoMeta);

    public void setIncludeWebM(boolean includeWebM) {
        extractor.setIncludeWebM(includeWebM);
    }

    public void setParseDashManifest(boolean parseDashManifest) {
        extractor.setParseDashManifest(parseDashManifest);
    }

    public void execute(String url) {
        extractor.execute(url);
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        return extractor.cancel(mayInterruptIfRunning);
    }

    public boolean isCancelled() {
        return extractor.isCancelled();
    }

    /**
     * Id and title of the extracted video.
     */
    public static class VideoMeta extends YoutubeExtractorBase.VideoMeta {
        /**
         * Stores only the id and title, the two values passed on from the base extractor's result.
         */
        public VideoMeta(String videoId, String title) {
            super(videoId, title);
        }
    }
}
