/*
 * Pairs a stream URL with its Format; getFormatLegacy returns the same format as getFormat.
 */
package com.tellevel.youtubeextractor;

public class ExtractedStream {
    protected String url = "";
    protected Format format;
    public ExtractedStream(Format format,String url) {
        this.format = format;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Format getFormat() {
        return format;
    }

    @Deprecated
    public Format getFormatLegacy(){
        return format;
    }
}
