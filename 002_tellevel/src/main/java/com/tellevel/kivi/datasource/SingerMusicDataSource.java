/*
 * Serves pages of KiviMusic for one singer through the file cache. Each call picks a folder named
 * after the singer id and a file named after the page index, then delegates to the base class.
 */
package com.tellevel.kivi.datasource;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.FileCacheDataSource;
import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.heroescapelib.device.StorageDirs;
import com.tellevel.heroescapelib.AppContext;
import com.tellevel.kivi.endpoints.ApiUrls;
import com.tellevel.kivi.pojo.KiviMusic;

import java.util.List;

public class SingerMusicDataSource extends FileCacheDataSource<KiviMusic> {

    private static final String CACHE_NAME = "singer_music_cache_datas";

    public SingerMusicDataSource() {
        super("");
        this.url = ApiUrls.KiviEndpoints.QUERY_MUSICS_BY_SINGER_URL;
    }

    @Override
    public void queryList(Callback<List<KiviMusic>> callback, QueryParams params, Class<KiviMusic> clz) {
        // The where map must hold a Long under singerId and an Integer under pageIndex, or these
        // casts throw.
        long singerId = (long) params.getWhereMap().get("singerId");
        int pageIndex = (int) params.getWhereMap().get("pageIndex");
        this.timeout = 86400000;
        this.cacheDir = StorageDirs.getExternalCacheDir(AppContext.getInstance().context) +
                "/singer_music_cache/" + "/singer_" + singerId + "/";
        // Page 0 of singer 12 maps to singer_music_cache_datas_0.json under a singer_12 folder.
        this.cacheFileName = CACHE_NAME + "_" + pageIndex + ".json";
        super.queryList(callback, params, clz);
    }

}
