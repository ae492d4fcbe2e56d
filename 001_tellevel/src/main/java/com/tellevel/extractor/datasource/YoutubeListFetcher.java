package com.tellevel.extractor.datasource;

import com.tellevel.heroescapelib.datasource.AbstractDataSource;
import com.tellevel.heroescapelib.datasource.Callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A YouTube Data API v3 list read a page at a time. The query parameters (key, part, pageToken,
 * ...) come from the caller; the list is the response's "items", and its "nextPageToken" is passed
 * on as the first extra.
 */
public abstract class YoutubeListFetcher<T> extends AbstractDataSource<T> {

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
                return new String[]{jsonObject.getString("nextPageToken")};
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The API's answers carry no status field; an error comes as an HTTP error status instead.
     */
    @Override
    protected boolean checkStatus(JSONObject jsonObject, Callback callback) {
        return true;
    }
}
