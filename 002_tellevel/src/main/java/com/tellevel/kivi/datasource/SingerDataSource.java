/*
 * Serves pages of Singer items through the file cache. Each queryList call points the cache at a
 * singers_cache folder and a file named after the page index, then hands off to the base class.
 * The overrides tell the base class to read items from the datas array and to take no extra
 * values.
 */
package com.tellevel.kivi.datasource;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.FileCacheDataSource;
import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.heroescapelib.device.StorageDirs;
import com.tellevel.heroescapelib.AppContext;
import com.tellevel.kivi.endpoints.ApiUrls;
import com.tellevel.kivi.pojo.Singer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingerDataSource extends FileCacheDataSource<Singer> {

    private static final String CACHE_NAME = "singer_data_source";

    public SingerDataSource() {
        super(CACHE_NAME);
        this.url = ApiUrls.KiviEndpoints.GET_SINGERS_URL;
    }

    @Override
    public void queryList(Callback<List<Singer>> callback, QueryParams params, Class<Singer> clz) {
        // pageIndex must be stored as an Integer; a missing key fails on unboxing with a
        // NullPointerException.
        int pageIndex = (int) params.getWhereMap().get("pageIndex");
        this.timeout = 86400000;
        this.cacheDir = StorageDirs.getExternalCacheDir(AppContext.getInstance().context) +
                "/singers_cache/";
        // For page 3 the file is singer_data_source_3.json, replacing the name passed to the
        // constructor.
        this.cacheFileName = SingerDataSource.CACHE_NAME + "_" + pageIndex + ".json";
        super.queryList(callback, params, clz);
    }

    @Override
    protected JSONArray getDataArray(JSONObject jsonObject) {
        JSONArray singers = null;
        try {
            singers = jsonObject.getJSONArray("datas");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return singers;
    }

    @Override
    protected String[] getOthers(JSONObject jsonObject) {
        return null;
    }


}
