package com.tellevel.swingmusic.playlist;

import com.tellevel.heroescapelib.datasource.FileCacheDataSource;
import com.tellevel.swingmusic.pojo.youtubedata.YoutubeVideoPlaylistItem;

public class PlaylistItemCache extends FileCacheDataSource<YoutubeVideoPlaylistItem>{

    /**
     * The playlist id goes where AppConfigCache passes its file name.
     */
    public PlaylistItemCache(String playlistId) {
        super(playlistId);
    }

}
