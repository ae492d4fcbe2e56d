package com.tellevel.kivi.pojo.youtubedata;

import android.text.TextUtils;

import com.tellevel.heroescapelib.pojo.HttpPojo;
import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.kivi.pojo.Singer;

/**
 * One video item of a YouTube search or playlistItems page. A search item names its video in
 * id.videoId, a playlist item in snippet.resourceId.videoId.
 */
public class YoutubeVideoItem extends HttpPojo {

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
     * Builds a KiviMusic from the video id, title and thumbnails. As with media infos, the singer
     * is guessed from the title when the part before '-' is a known singer.
     */
    public KiviMusic createAndMapingToKiviMusic() {
        KiviMusic kiviMusic = new KiviMusic();
        String videoId = id != null ? id.getVideoId() : null;
        if (TextUtils.isEmpty(videoId) && snippet != null && snippet.getResourceId() != null) {
            videoId = snippet.getResourceId().getVideoId();
        }
        kiviMusic.setVideoId(videoId);
        if (snippet != null) {
            kiviMusic.setName(snippet.getTitle());
            Thumbnails thumbnails = snippet.getThumbnails();
            if (thumbnails != null) {
                if (thumbnails.getMedium() != null) {
                    kiviMusic.setMediumThumbnail(thumbnails.getMedium().getUrl());
                }
                if (thumbnails.getHigh() != null) {
                    kiviMusic.setHightThumbnail(thumbnails.getHigh().getUrl());
                }
                if (thumbnails.getStandard() != null) {
                    kiviMusic.setStandardThumbnail(thumbnails.getStandard().getUrl());
                }
                if (thumbnails.getMaxres() != null) {
                    kiviMusic.setMaxresThumbnail(thumbnails.getMaxres().getUrl());
                }
            }
            if (snippet.getTitle() != null) {
                String singerName = KiviMusic.recogniseSingerNameByMusicName(kiviMusic.getName());
                if (!TextUtils.isEmpty(singerName)) {
                    Singer singer = new Singer();
                    singer.setName(singerName);
                    kiviMusic.setSinger(singer);
                }
            }
        }
        return kiviMusic;
    }

    public static class Id {
        private String videoId;

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }
    }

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

    public static class Thumbnails {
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

    public static class Thumbnail {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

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
