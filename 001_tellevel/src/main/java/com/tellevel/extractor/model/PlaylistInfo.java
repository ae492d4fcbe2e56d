/*
 * Playlist model that adds an id and a last-update time to the name and cover image inherited from
 * ItemInfo. Its factory builds one from a NewPipe StreamInfoItem.
 */
package com.tellevel.extractor.model;

import android.text.TextUtils;

import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.device.NumberUtil;

import org.schabi.newpipe.extractor.stream.StreamInfoItem;

public class PlaylistInfo extends ItemInfo{

    private static final String TAG = PlaylistInfo.class.getSimpleName();

    private String playListId;
    /**
     * Milliseconds since the epoch; it stays 0 unless YoutubeItemMapper parsed a publish time.
     */
    private long lastUpdate;

    public String getPlayListId() {
        return playListId;
    }

    public void setPlayListId(String playListId) {
        this.playListId = playListId;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    /**
     * Takes the list query parameter of the item's URL as the playlist id. A null or empty id logs
     * the URL and returns null; otherwise the item's thumbnail becomes the cover image.
     */
    public static PlaylistInfo createWithInfoItem(StreamInfoItem streamInfoItem) {

        PlaylistInfo playlistInfo = new PlaylistInfo();

        playlistInfo.setName(streamInfoItem.getName());

        String playListId = NumberUtil.getQueryParameter(streamInfoItem.getUrl(), "list");
        if(TextUtils.isEmpty(playListId)){
            Logger.error(TAG,"playListId is empty wit url:"+streamInfoItem.getUrl());
            playlistInfo = null;
        }else {
            playlistInfo.setPlayListId(playListId);
            playlistInfo.setCoverImageUrl(streamInfoItem.getThumbnailUrl());
        }

        return playlistInfo;
    }
}
