/*
 * Configures a file-cached source of Genre items. It reads the genres endpoint and stores the
 * cache file in a genre_cache folder of external cache storage, with a 24-hour timeout. The
 * overrides tell the base class to take items from the datas array and no extra values.
 */
package com.tellevel.kivi.datasource;

import com.tellevel.heroescapelib.datasource.FileCacheDataSource;
import com.tellevel.heroescapelib.device.StorageDirs;
import com.tellevel.heroescapelib.AppContext;
import com.tellevel.kivi.endpoints.ApiUrls;
import com.tellevel.kivi.pojo.Genre;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GenreDataSource extends FileCacheDataSource<Genre> {

    public GenreDataSource() {
        super("genre_datas_cache.json");
        this.url = ApiUrls.KiviEndpoints.GET_GENRES_URL;
        this.cacheDir = StorageDirs.getExternalCacheDir(AppContext.getInstance().context) +
                "/genre_cache/";
        this.timeout = 86400000;
    }

    @Override
    protected JSONArray getDataArray(JSONObject jsonObject) {
        JSONArray genres = null;
        try {
            // If the response has no datas array, the JSONException is printed and null is
            // returned.
            genres = jsonObject.getJSONArray("datas");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return genres;
    }

    @Override
    protected String[] getOthers(JSONObject jsonObject) {
        return null;
    }

}
