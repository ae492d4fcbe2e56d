/*
 * Sends KiviMusic requests to three endpoints by resetting the shared url field and the singleItem
 * flag before each inherited call. queryOne looks up one song's info, queryList reads a list from
 * the music base address, and insert posts a song to the admin report path.
 */
package com.tellevel.kivi.datasource;

import com.tellevel.heroescapelib.datasource.AbstractDataSource;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.kivi.endpoints.ApiUrls;
import com.tellevel.kivi.pojo.KiviMusic;

import java.util.List;

/**
 * 用于获取歌曲的信息，并上报无法从YouTube提取的歌曲
 */
public class MusicInfoDataSource extends AbstractDataSource<KiviMusic> {

    public MusicInfoDataSource() {
        super();
        this.url = ApiUrls.KiviEndpoints.MUSIC_BASE_URL;
        this.singleItem = true;
    }

    @Override
    public void insert(KiviMusic obj, Callback<KiviMusic> callback) {
        // This url stays set after the insert, so queryOne and queryList each set their own url
        // again before delegating.
        this.url = ApiUrls.ADMIN_BASE_URL + "music/reportMusicCannotBeExtractedFromYT";
        super.insert(obj, callback);
    }

    @Override
    public void queryOne(Callback<KiviMusic> callback, QueryParams params, Class<KiviMusic> clz) {
        this.url = ApiUrls.KiviEndpoints.MUSIC_BASE_URL + "queryMusicInfo";
        this.singleItem = true;
        super.queryOne(callback, params, clz);
    }

    @Override
    public void queryList(Callback<List<KiviMusic>> callback, QueryParams params, Class<KiviMusic> clz) {
        this.url = ApiUrls.KiviEndpoints.MUSIC_BASE_URL;
        this.singleItem = false;
        super.queryList(callback, params, clz);
    }
}
