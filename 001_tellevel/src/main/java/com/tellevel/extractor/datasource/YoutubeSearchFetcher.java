package com.tellevel.extractor.datasource;

import com.tellevel.extractor.model.YoutubeVideoItem;

/**
 * Reads a YouTube Data API v3 search: the videos matching the query.
 */
public class YoutubeSearchFetcher extends YoutubeListFetcher<YoutubeVideoItem> {

    public YoutubeSearchFetcher() {
        url = "https://www.googleapis.com/youtube/v3/search";
    }
}
