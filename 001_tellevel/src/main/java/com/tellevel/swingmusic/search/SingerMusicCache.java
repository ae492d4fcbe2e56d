/*
 * Pages through a playlist's items from the YouTube Data API playlistItems resource, caching each
 * page as a JSON file in a per-playlist folder for one day. queryList points the cache at the
 * playlist and page token, then defers to the base cache. The base cache uses checkStatus,
 * getDataArray and getOthers on each response.
 */
package com.tellevel.swingmusic.search;

import com.tellevel.extractor.model.YoutubeVideoItem2;
import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.datasource.FileCacheDataSource;
import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.device.StorageDirs;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingerMusicCache extends FileCacheDataSource<YoutubeVideoItem2> {

    private static final String TAG = SingerMusicCache.class.getSimpleName();
    private static final String CACHE_NAME = "singer_music_cache_datas";

    public SingerMusicCache() {
        super("");
        // 1 * 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day. queryList sets the same value
        // again on each call.
        timeout = 1 *24*60*60*1000;
        url = "https://www.googleapis.com/youtube/v3/playlistItems";
    }

    @Override
    protected JSONArray getDataArray(JSONObject object) {

        JSONArray jsonArray = null;

        try {
            // A response without items prints the exception and yields null.
            jsonArray = object.getJSONArray("items");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonArray;
    }

    @Override
    protected String[] getOthers(JSONObject object) {
        // Only a next-page token is returned, and on the last page the result is null. This
        // differs from TrendingPlaylistCache, which adds an "over" marker.
        if (object.has("nextPageToken")) {
            try {
                return new String[]{object.getString("nextPageToken")};
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    protected boolean checkStatus(JSONObject updateObject, Callback callback) {
        // Every response is accepted as valid.
        return true;
    }


    @Override
    public void queryList(Callback<List<YoutubeVideoItem2>> callback, QueryParams adapter, Class<YoutubeVideoItem2> clazz) {
        // The adapter must not be null, because its where map is read first.
        String playlistId = (String) adapter.getWhereMap().get("playlistId");
        String pageToken = (String) adapter.getWhereMap().get("pageToken");

        this.timeout =  1 *24*60* 60 * 1000;
        // For example, playlistId UC1 with pageToken T2 gives
        // singer_music_cache//singer_UC1/singer_music_cache_datas_T2.json. A null pageToken is
        // written as null in the file name.
        this.cacheDir = StorageDirs.getExternalCacheDir(AppContext.getInstance().context) + "/singer_music_cache//singer_" + playlistId + "/";
        this.cacheFileName = CACHE_NAME + "_" + pageToken + ".json";

        super.queryList(callback, adapter, clazz);
    }
}
