/*
 * Pairs a stream Format with the URL it can be fetched from; extractors key these by itag in the
 * SparseArray handed to YoutubeExtractListener.onUrisExtracted.
 */
package com.tellevel.extractor.youtubeextractor;

public class ExtractedStream {
    protected Format format;
    protected String url;

    public ExtractedStream(Format format, String url) {
        this.url = "";
        this.format = format;
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    public Format getFormat() {
        return this.format;
    }

    /**
     * @deprecated use getFormat instead
     */
    @Deprecated
    public Format getFormatLegacy() {
        // Returns the same field as getFormat.
        return format;
    }
}
