/*
 * Plain data holder for one genre: private fields with matching getters and setters and no other
 * logic.
 */
package com.tellevel.kivi.pojo;

import com.tellevel.heroescapelib.pojo.HttpPojo;

import java.io.Serializable;

/**
 * A music genre as the server lists it. Serializable because GenreActivity receives it as an
 * intent extra.
 */
public class Genre extends HttpPojo implements Serializable {

    /**
     * A primitive long, so a genre whose id was never set reads as 0, not null.
     */
    private long id;
    private String name;
    /**
     * Both image addresses are kept only as strings; nothing here loads them.
     */
    private String coverImageUrl;
    private String bannerUrl;
    /**
     * An int, so a missing count reads as 0.
     */
    private int musicCounts;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public int getMusicCounts() {
        return musicCounts;
    }

    public void setMusicCounts(int musicCounts) {
        this.musicCounts = musicCounts;
    }
}
