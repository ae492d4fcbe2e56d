/*
 * Fetches and caches pages of a playlist's items as JSON files, one file per page token. queryList
 * reads playlistId and pageToken from the where map, points the cache directory and file name at
 * them, and then lets the base cache do the work. The base cache uses checkStatus, getDataArray
 * and getOthers on each response.
 */
package com.tellevel.swingmusic.playlist;

import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.datasource.FileCacheDataSource;
import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.device.StorageDirs;
import com.tellevel.kivi.pojo.youtubedata.YoutubeVideoItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrendingPlaylistCache extends FileCacheDataSource<YoutubeVideoItem> {

    public TrendingPlaylistCache() {
        super("");
    }

    @Override
    public void queryList(Callback<List<YoutubeVideoItem>> callback, QueryParams adapter, Class<YoutubeVideoItem> clazz) {
        // The adapter must not be null, because its where map is read first.
        String playlistId = (String) adapter.getWhereMap().get("playlistId");
        String pageToken = (String) adapter.getWhereMap().get("pageToken");

        // 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day, and it is set again on each
        // query.
        this.timeout = 24 * 60 * 60 * 1000;
        // Each playlist gets its own folder. For example, playlist PL1 with token T2 maps to
        // trending_music_cache//playlist_PL1/trending_music_T2.json, and a missing token becomes
        // the text null in the file name.
        this.cacheDir = StorageDirs.getExternalCacheDir(AppContext.getInstance().context) + "/trending_music_cache//playlist_" + playlistId + "/";
        this.cacheFileName = "trending_music_" + pageToken + ".json";
        super.queryList(callback, adapter, clazz);
    }

    @Override
    protected boolean checkStatus(JSONObject updateObject, Callback callback) {
        // Every response is accepted as valid.
        return true;
    }

    @Override
    protected JSONArray getDataArray(JSONObject object) {

        JSONArray jsonArray = null;

        try {
            // A response without items only prints the exception and returns null.
            jsonArray = object.getJSONArray("items");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonArray;
    }

    @Override
    protected String[] getOthers(JSONObject object) {
        String[] ab = null;
        try {
            // The first entry is the token to keep, and a second entry "over" marks that there is
            // no next page. For example, nextPageToken X gives {X}, prevPageToken P alone gives
            // {P, over}, and neither gives {"", over}.
            if (object.has("nextPageToken")) {
                ab = new String[]{object.getString("nextPageToken")};
            } else if(object.has("prevPageToken")) {
                ab = new String[]{object.getString("prevPageToken"), "over"};
            } else {
                ab = new String[]{"", "over"};
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ab;
    }
}
