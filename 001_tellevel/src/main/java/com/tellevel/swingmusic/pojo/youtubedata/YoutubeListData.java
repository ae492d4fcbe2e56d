package com.tellevel.swingmusic.pojo.youtubedata;

import java.util.List;

/**
 * One page of a YouTube data API list response: its items and the token of the next page.
 */
public class YoutubeListData<T> {
    private List<T> items;
    private String nextPageToken;

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    public void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }
}
