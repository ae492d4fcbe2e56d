/*
 * Search data source that points AbstractDataSource at a fixed endpoint. It reads results from
 * items and the next-page token from nextPageToken, the same way YoutubeItemsPage does.
 */
package com.tellevel.kivi.youtube;

import com.tellevel.heroescapelib.datasource.AbstractDataSource;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivi.pojo.youtubedata.YoutubeVideoItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YoutubeSearchRequest extends AbstractDataSource<YoutubeVideoItem> {
    public YoutubeSearchRequest() {
        // Assigned in the constructor, so every instance targets this endpoint.
        url = "http://music.app.example/MusicApi/search/search";
    }

    @Override
    protected JSONArray getDataArray(JSONObject jsonObject) {
        JSONArray items = null;
        try {
            items = jsonObject.getJSONArray("items");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return items;
    }

    @Override
    protected String[] getOthers(JSONObject jsonObject) {
        if (jsonObject.has("nextPageToken")) {
            try {
                return new String[] { jsonObject.getString("nextPageToken") };
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected boolean checkStatus(JSONObject jsonObject, Callback callback) {
        return true;
    }
}
