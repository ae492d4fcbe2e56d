/*
 * Serves pages of KiviMusic for one genre through the file cache. Each call picks a cache folder
 * named after the genre id and a file named after the page index, then delegates the query to the
 * base class.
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

public class GenreMusicDataSource extends FileCacheDataSource<KiviMusic> {

    private static final String CACHE_NAME = "genre_music_cache_datas";

    public GenreMusicDataSource() {
        // The empty name given to the base class is replaced by every queryList call before it
        // delegates.
        super("");
        this.url = ApiUrls.KiviEndpoints.QUERY_MUSICS_BY_GENRE_URL;
    }

    @Override
    public void queryList(Callback<List<KiviMusic>> callback, QueryParams params, Class<KiviMusic> clz) {
        // The where map must hold a Long under genreId and an Integer under pageIndex, or these
        // casts throw.
        long genreId = (long) params.getWhereMap().get("genreId");
        int pageIndex = (int) params.getWhereMap().get("pageIndex");
        this.timeout = 86400000;
        this.cacheDir = StorageDirs.getExternalCacheDir(AppContext.getInstance().context) +
                "/genre_music_cache/" + "/genre_" + genreId + "/";
        // For genre 7, page 2, the file is genre_music_cache_datas_2.json inside a genre_7 folder.
        this.cacheFileName = CACHE_NAME + "_" + pageIndex + ".json";
        super.queryList(callback, params, clz);
    }


}
