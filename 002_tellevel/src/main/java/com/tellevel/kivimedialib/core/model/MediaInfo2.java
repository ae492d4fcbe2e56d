package com.tellevel.kivimedialib.core.model;

/**
 * Plain metadata holder. With the no-arg constructor, strings stay null and duration stays 0 until
 * set.
 */
public class MediaInfo2 {
    private String title;
    private String path;
    private String album;
    private String artist;
    private int duration;
    private String mimeType;

    public MediaInfo2() {
        // empty
    }

    /**
     * duration is the last argument, after mimeType, which differs from the field order.
     */
    public MediaInfo2(String title, String path, String album, String artist, String mimeType, int duration) {
        this.title = title;
        this.path = path;
        this.album = album;
        this.artist = artist;
        this.duration = duration;
        this.mimeType = mimeType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
