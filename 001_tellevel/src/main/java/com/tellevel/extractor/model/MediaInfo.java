/*
 * Holds one video's title, id, five thumbnail URLs and duration. It is filled either setter by
 * setter or in one step from a NewPipe StreamInfoItem. The factory derives the id from the item's
 * URL and rejects items without one by returning null.
 */
package com.tellevel.extractor.model;

import android.text.TextUtils;

import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.device.NumberUtil;

import org.schabi.newpipe.extractor.stream.StreamInfoItem;

/**
 * 媒体信息，只针对视频
 */
public class MediaInfo {

    private static final String TAG = MediaInfo.class.getSimpleName();

    private String name;
    private String videoId;
    /**
     * Thumbnail URL slots by size. YoutubeItemMapper fills medium, high, standard and maxres when
     * present, while createWithInfoItem fills all five, this one included, with the same URL.
     */
    private String defulThumbnail;
    private String mediumThumbnail;
    private String hightThumbnail;
    private String standardThumbnail;
    private String maxresThumbnail;
    /**
     * Stays 0 when unset, as in YoutubeItemMapper results; createWithInfoItem copies it from the
     * stream item.
     */
    private int duration;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDefulThumbnail() {
        return defulThumbnail;
    }

    public void setDefulThumbnail(String defulThumbnail) {
        this.defulThumbnail = defulThumbnail;
    }

    public String getMediumThumbnail() {
        return mediumThumbnail;
    }

    public void setMediumThumbnail(String mediumThumbnail) {
        this.mediumThumbnail = mediumThumbnail;
    }

    public String getHightThumbnail() {
        return hightThumbnail;
    }

    public void setHightThumbnail(String hightThumbnail) {
        this.hightThumbnail = hightThumbnail;
    }

    public String getStandardThumbnail() {
        return standardThumbnail;
    }

    public void setStandardThumbnail(String standardThumbnail) {
        this.standardThumbnail = standardThumbnail;
    }

    public String getMaxresThumbnail() {
        return maxresThumbnail;
    }

    public void setMaxresThumbnail(String maxresThumbnail) {
        this.maxresThumbnail = maxresThumbnail;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Takes the v query parameter of the item's URL, read through NumberUtil.getQueryParameter, as
     * the video id. When that is null or empty it logs the URL and returns null, discarding the
     * name already set.
     */
    public static MediaInfo createWithInfoItem(StreamInfoItem streamInfoItem) {
        MediaInfo mediaInfo = new MediaInfo();
        mediaInfo.setName(streamInfoItem.getName());

        String videoId = NumberUtil.getQueryParameter(streamInfoItem.getUrl(), "v");
        if(TextUtils.isEmpty(videoId)){
            Logger.error(TAG,"videoId is empty wit url:"+streamInfoItem.getUrl());
            mediaInfo = null;
        }else {
            mediaInfo.setVideoId(videoId);
            // The stream item offers a single thumbnail URL, so every size slot gets that same URL
            // and a caller asking for any size receives it.
            mediaInfo.setDefulThumbnail(streamInfoItem.getThumbnailUrl());
            mediaInfo.setHightThumbnail(streamInfoItem.getThumbnailUrl());
            mediaInfo.setMediumThumbnail(streamInfoItem.getThumbnailUrl());
            mediaInfo.setMaxresThumbnail(streamInfoItem.getThumbnailUrl());
            mediaInfo.setStandardThumbnail(streamInfoItem.getThumbnailUrl());
            // The item's duration is narrowed to int by the cast.
            mediaInfo.setDuration((int) streamInfoItem.getDuration());
        }

        return mediaInfo;
    }
}
