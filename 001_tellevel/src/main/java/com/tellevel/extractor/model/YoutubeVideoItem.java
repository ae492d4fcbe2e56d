/*
 * Its nested Thumbnails, Thumbnail and ResourceId classes are also used by YoutubeVideoItem2 and
 * the playlist Snippet, so changing them changes how those items are read too. Every field starts
 * null and stays null when its JSON key is absent.
 */
package com.tellevel.extractor.model;

import com.tellevel.heroescapelib.pojo.HttpPojo;

/**
 * One item of a YouTube Data API v3 search (or playlistItems) page, filled by fastjson from the
 * JSON keys of the same names. A search item names its video in id.videoId, a playlist item in
 * snippet.resourceId.videoId.
 */
public class YoutubeVideoItem extends HttpPojo {
    /**
     * Filled for search items; for a playlist item the video id comes from snippet.resourceId
     * instead.
     */
    private Id id;
    private Snippet snippet;

    public Id getId() {
        return id;
    }

    public void setId(Id id) {
        this.id = id;
    }

    public Snippet getSnippet() {
        return snippet;
    }

    public void setSnippet(Snippet snippet) {
        this.snippet = snippet;
    }

    /**
     * Keeps only videoId out of the JSON id object.
     */
    public static class Id {
        private String videoId;

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }
    }

    /**
     * Holds the title, the thumbnail set and resourceId. A search item's video comes from Id and a
     * playlist item's from resourceId, so callers read the one that matches their fetcher.
     */
    public static class Snippet {
        private String title;
        private Thumbnails thumbnails;
        private ResourceId resourceId;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Thumbnails getThumbnails() {
            return thumbnails;
        }

        public void setThumbnails(Thumbnails thumbnails) {
            this.thumbnails = thumbnails;
        }

        public ResourceId getResourceId() {
            return resourceId;
        }

        public void setResourceId(ResourceId resourceId) {
            this.resourceId = resourceId;
        }
    }

    /**
     * The sizes of a video's thumbnail; any of them can be missing.
     */
    public static class Thumbnails {
        /**
         * Four separate sizes. The playlist Snippet reads only high and medium, and falls back to
         * medium when high is missing.
         */
        private Thumbnail medium;
        private Thumbnail high;
        private Thumbnail standard;
        private Thumbnail maxres;

        public Thumbnail getMedium() {
            return medium;
        }

        public void setMedium(Thumbnail medium) {
            this.medium = medium;
        }

        public Thumbnail getHigh() {
            return high;
        }

        public void setHigh(Thumbnail high) {
            this.high = high;
        }

        public Thumbnail getStandard() {
            return standard;
        }

        public void setStandard(Thumbnail standard) {
            this.standard = standard;
        }

        public Thumbnail getMaxres() {
            return maxres;
        }

        public void setMaxres(Thumbnail maxres) {
            this.maxres = maxres;
        }
    }

    /**
     * Only the url of a thumbnail is kept.
     */
    public static class Thumbnail {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Same shape as Id but reached through snippet; YoutubeVideoItem2.Snippet uses this class for
     * its resourceId.
     */
    public static class ResourceId {
        private String videoId;

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }
    }
}
