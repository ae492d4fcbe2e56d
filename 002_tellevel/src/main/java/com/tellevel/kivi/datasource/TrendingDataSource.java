/*
 * Serves pages of Trending previews through the file cache, with a trending_cache folder and a
 * page-numbered file set on each queryList call. Unlike the other sources it overrides parsing.
 * parseList turns a JSON string into a JSONArray and hands it to parseArray. parseArray reads each
 * element's type field and builds a MusicTrending or SingerTrending with fastjson, so callers get
 * a list of mixed subclasses.
 */
package com.tellevel.kivi.datasource;

import com.alibaba.fastjson.JSON;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.FileCacheDataSource;
import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.heroescapelib.device.StorageDirs;
import com.tellevel.heroescapelib.AppContext;
import com.tellevel.kivi.endpoints.ApiUrls;
import com.tellevel.kivi.pojo.MusicTrending;
import com.tellevel.kivi.pojo.SingerTrending;
import com.tellevel.kivi.pojo.Trending;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrendingDataSource extends FileCacheDataSource<Trending> {

    private static final String CACHE_NAME = "trending_datas";

    public TrendingDataSource() {
        super("");
        this.url = ApiUrls.KiviEndpoints.GET_TRENDING_PREVIEWS_URL;
    }

    @Override
    public void queryList(Callback<List<Trending>> callback, QueryParams params, Class<Trending> clz) {
        int pageIndex = (int) params.getWhereMap().get("pageIndex");
        this.timeout = 86400000;
        this.cacheDir = StorageDirs.getExternalCacheDir(AppContext.getInstance().context) +
                "/trending_cache/";
        this.cacheFileName = CACHE_NAME + "_" + pageIndex + ".json";
        super.queryList(callback, params, clz);
    }

    @Override
    protected List<Trending> parseArray(JSONArray jsonArray, Class<Trending> clz) {
        List<Trending> trendingList = null;
        try {
            trendingList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject trendingObject = jsonArray.getJSONObject(i);
                // getInt throws when type is absent or not numeric; that drops to the catch and
                // makes the whole result null.
                int type = trendingObject.getInt("type");
                String jsonStr = trendingObject.toString();
                // 根据热门热搜的类型，创建属于他们的流行类对象
                Trending newTrending = null;
                // Type 0 maps to MusicTrending and type 1 to SingerTrending. Any other value
                // leaves newTrending null, and that null is still added, so the list keeps one
                // entry per element.
                if (type == 0) {
                    newTrending = JSON.parseObject(jsonStr, MusicTrending.class);
                } else if (type == 1) {
                    newTrending = JSON.parseObject(jsonStr, SingerTrending.class);
                }
                trendingList.add(newTrending);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // One bad element discards the whole page, not just the entries after it.
            trendingList = null;
        }
        return trendingList;
    }

    @Override
    protected List<Trending> parseList(String jsonString, Class<Trending> clz) {
        // 对JSON字符串转换为对象数据但要根据类型创建不同的对象
        List<Trending> trendingList = null;
        try {
            // A string that is not a JSON array makes this throw; the exception is printed and
            // null is returned.
            JSONArray jsonArray = new JSONArray(jsonString);
            trendingList = parseArray(jsonArray, clz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return trendingList;
    }

}
