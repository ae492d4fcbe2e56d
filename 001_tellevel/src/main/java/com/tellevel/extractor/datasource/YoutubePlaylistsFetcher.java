package com.tellevel.extractor.datasource;

import com.tellevel.extractor.model.YoutubePlaylists;

/**
 * Reads the playlists of a YouTube channel (Data API v3 playlists).
 */
public class YoutubePlaylistsFetcher extends YoutubeListFetcher<YoutubePlaylists> {

    public YoutubePlaylistsFetcher() {
        url = "https://www.googleapis.com/youtube/v3/playlists";
    }
}
