/*
 * Singer record with its ids, images, playlist and channel references, track count and ordering
 * values. It is Serializable because the Serializable KiviMusic holds a Singer reference.
 * KiviMusic also creates bare instances with only a name set.
 */
package com.tellevel.kivi.pojo;

import com.tellevel.heroescapelib.pojo.HttpPojo;

import java.io.Serializable;

public class Singer extends HttpPojo implements Serializable {

    /**
     * Defaults to 0 for singers created locally, as KiviMusic does when it guesses a singer from a
     * title.
     */
    private long id;
    private String name;
    private String headImageUrl;
    private String channelId;
    private String playListId;
    private String bannerUrl;

    private int musicCounts;
    /**
     * Has a getter but no setter, so it can only be filled from outside this class's accessors.
     */
    private int sortInTrending;
    /**
     * The server's sort value; the last one of a page is the cursor for the next page.
     */
    private long sort;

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

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getPlayListId() {
        return playListId;
    }

    public void setPlayListId(String playListId) {
        this.playListId = playListId;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public int getMusicCounts() {
        return musicCounts;
    }

    public void setMusicCounts(int musicCounts) {
        this.musicCounts = musicCounts;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public int getSortInTrending() {
        return sortInTrending;
    }

    public long getSort() {
        return sort;
    }

    public void setSort(long sort) {
        this.sort = sort;
    }
}
