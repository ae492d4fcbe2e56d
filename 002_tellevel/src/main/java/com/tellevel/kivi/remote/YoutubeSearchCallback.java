/*
 * Turns a page of YouTube video items into KiviMusic for the caller and stores the next-page token
 * for searchYoutube's following call.
 */
package com.tellevel.kivi.remote;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.kivi.pojo.youtubedata.YoutubeVideoItem;

import java.util.ArrayList;
import java.util.List;

class YoutubeSearchCallback implements Callback {
    final MusicSearchRepository outer;
    final Callback callback;
    /**
     * The field named params is the caller's page holder, whose value searchYoutube sends as
     * nextPageToken.
     */
    final ResponseStatus params;

    YoutubeSearchCallback(MusicSearchRepository o, Callback call, ResponseStatus p) {
        outer = o;
        callback = call;
        params = p;
    }

    @Override
    public void onSuccess(Object values, String[] messages) {
        onYoutubeLoaded((List) values, messages);
    }

    public void onYoutubeLoaded(List<YoutubeVideoItem> items, String... messages) {
        if (callback != null) {
            if (items != null) {
                List<KiviMusic> musicList = new ArrayList<KiviMusic>();
                for(YoutubeVideoItem item : items) {
                    musicList.add(item.createAndMapingToKiviMusic());
                }
                callback.onSuccess(musicList, messages);
            } else {
                // A null item list reaches callback as null, not as an empty list.
                callback.onSuccess(null, messages);
            }
        }
        // The first message is stored as the next token, and only after callback has run. With no
        // messages the old token stays, so the next search asks for the same page again.
        if (messages != null && messages.length > 0 && params != null) {

            params.setValue(messages[0]);
        }
    }

    @Override
    public void onFailure(String errorMessage, int statusCode) {
        if (callback != null) callback.onFailure(errorMessage, statusCode);
    }
}
