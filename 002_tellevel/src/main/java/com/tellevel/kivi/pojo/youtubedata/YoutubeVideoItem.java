package com.tellevel.kivi.pojo.youtubedata;

import android.text.TextUtils;

import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.kivi.pojo.Singer;

/**
 * The extractor's YouTube video item with the app's mapping to KiviMusic.
 */
public class YoutubeVideoItem extends com.tellevel.extractor.model.YoutubeVideoItem {

    /**
     * Builds a KiviMusic from the video id, title and thumbnails. As with media infos, the singer
     * is guessed from the title when the part before '-' is a known singer.
     */
    public KiviMusic createAndMapingToKiviMusic() {
        KiviMusic kiviMusic = new KiviMusic();
        Id id = getId();
        Snippet snippet = getSnippet();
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
}
