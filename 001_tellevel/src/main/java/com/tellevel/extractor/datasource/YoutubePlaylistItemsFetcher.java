package com.tellevel.extractor.datasource;

import com.tellevel.extractor.model.YoutubeVideoItem2;

/**
 * Reads the videos of a YouTube playlist (Data API v3 playlistItems).
 */
public class YoutubePlaylistItemsFetcher extends YoutubeListFetcher<YoutubeVideoItem2> {

    public YoutubePlaylistItemsFetcher() {
        url = "https://www.googleapis.com/youtube/v3/playlistItems";
    }
}
