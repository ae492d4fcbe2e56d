/*
 * Tells AbstractDataSource how to read a paged JSON reply. Records sit in the items array, and the
 * next-page token, when present, is returned as the only element of the extra values.
 */
package com.tellevel.kivi.youtube;

import com.tellevel.heroescapelib.datasource.AbstractDataSource;
import com.tellevel.kivi.pojo.youtubedata.YoutubeVideoItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YoutubeItemsPage extends AbstractDataSource<YoutubeVideoItem> {
    private static final String TAG = YoutubeItemsPage.class.getSimpleName();

    @Override
    protected JSONArray getDataArray(JSONObject parentObject) {
        JSONArray array = null;
        try {
            array = parentObject.getJSONArray("items");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return array;
    }

    @Override
    protected String[] getOthers(JSONObject object) {
        if (object.has("nextPageToken")) {
            try {
                return new String[] { object.getString("nextPageToken") };
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // No nextPageToken, or one that is not a string, means no extra values.
        return null;
    }
}
