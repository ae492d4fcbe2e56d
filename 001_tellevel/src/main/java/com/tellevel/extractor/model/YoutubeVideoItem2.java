package com.tellevel.extractor.model;

import com.tellevel.heroescapelib.pojo.HttpPojo;

/**
 * One item of a YouTube Data API v3 playlistItems page, filled by fastjson from the JSON keys of
 * the same names. The video is named in snippet.resourceId.videoId.
 */
public class YoutubeVideoItem2 extends HttpPojo {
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

    public static class Snippet {
        private String title;
        private YoutubeVideoItem.Thumbnails thumbnails;
        private YoutubeVideoItem.ResourceId resourceId;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public YoutubeVideoItem.Thumbnails getThumbnails() {
            return thumbnails;
        }

        public void setThumbnails(YoutubeVideoItem.Thumbnails thumbnails) {
            this.thumbnails = thumbnails;
        }

        public YoutubeVideoItem.ResourceId getResourceId() {
            return resourceId;
        }

        public void setResourceId(YoutubeVideoItem.ResourceId resourceId) {
            this.resourceId = resourceId;
        }
    }
}
