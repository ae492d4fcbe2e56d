package com.tellevel.extractor.model.youtubemodel;

import com.tellevel.extractor.model.YoutubeVideoItem;

/**
 * The snippet of a YouTube Data API v3 playlist: title, description, publish time
 * ("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", UTC) and thumbnails.
 */
public class Snippet {
    private String title;
    private String description;
    private String publishedAt;
    private YoutubeVideoItem.Thumbnails thumbnails;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public YoutubeVideoItem.Thumbnails getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(YoutubeVideoItem.Thumbnails thumbnails) {
        this.thumbnails = thumbnails;
    }

    /**
     * The playlist's cover: the high thumbnail, else the medium one; null when neither is there.
     */
    public YoutubeVideoItem.Thumbnail getThumnail() {
        if (thumbnails == null) {
            return null;
        }
        return thumbnails.getHigh() != null ? thumbnails.getHigh() : thumbnails.getMedium();
    }
}
