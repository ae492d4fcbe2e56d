/*
 * File cache of YouTube video items that gives the playlist id to the base cache as its name.
 */
package com.tellevel.swingmusic.playlist;

import com.tellevel.heroescapelib.datasource.FileCacheDataSource;
import com.tellevel.kivi.pojo.youtubedata.YoutubeVideoItem;

public class PlaylistItemCache extends FileCacheDataSource<YoutubeVideoItem>{

    public PlaylistItemCache(String playlistId) {
        super(playlistId);
    }

}
