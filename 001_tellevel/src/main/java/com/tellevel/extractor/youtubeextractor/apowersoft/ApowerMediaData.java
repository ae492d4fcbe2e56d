package com.tellevel.extractor.youtubeextractor.apowersoft;

/**
 * One element of the service's "data.formats" array, filled by fastjson through these setters.
 * The field names are the JSON keys (format_id is the YouTube itag, abr the audio bitrate).
 */
public class ApowerMediaData {
    private int format_id;
    private String url;
    private int abr;

    public ApowerMediaData() {
    }

    public int getFormat_id() {
        return format_id;
    }

    public void setFormat_id(int format_id) {
        this.format_id = format_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getAbr() {
        return abr;
    }

    public void setAbr(int abr) {
        this.abr = abr;
    }
}
