/*
 * Serializable holder for a local media file's title, display name, artist, path and duration. It
 * has plain getters and setters with no checks, and VideoInfo extends it.
 */
package com.tellevel.heroescapelib.pojo;

import java.io.Serializable;

/**
 * 本地媒体文件的信息，时长以毫秒计
 */
public class MediaInfo implements Serializable {

    private String title;

    private String displayName;

    private String artist;

    private String path;

    /**
     * As an int of milliseconds, the duration can be at most Integer.MAX_VALUE, about 24.8 days.
     */
    private int duration;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
