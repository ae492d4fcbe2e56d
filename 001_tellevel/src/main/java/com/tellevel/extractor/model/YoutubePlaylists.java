package com.tellevel.extractor.model;

import com.tellevel.extractor.model.youtubemodel.Snippet;
import com.tellevel.heroescapelib.pojo.HttpPojo;

/**
 * One item of a YouTube Data API v3 playlists page, filled by fastjson from the JSON keys of the
 * same names: the playlist id and its snippet.
 */
public class YoutubePlaylists extends HttpPojo {
    private String id;
    private Snippet snippet;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Snippet getSnippet() {
        return snippet;
    }

    public void setSnippet(Snippet snippet) {
        this.snippet = snippet;
    }
}
