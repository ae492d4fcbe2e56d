/*
 * Searches music across several local repositories and YouTube, and keeps a history of search
 * records. searchMusic starts a chain of three callbacks that share one result list:
 * DownloadedMusicRepository, then CachedMusicRepository, then ActivityMusicRepository are queried
 * in turn before the caller hears anything. searchYoutube pages through YouTube results with a
 * token kept in the caller's ResponseStatus. saveSearchRecord and loadSearchRecords keep the
 * history in SearchRecordDataSource, ordered by updateTime and trimmed once 20 records exist.
 */
package com.tellevel.kivi.remote;

import android.app.Activity;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.heroescapelib.device.StringUtils;
import com.tellevel.heroescapelib.download.CallbackList;
import com.tellevel.kivi.datasource.SearchRecordDataSource;
import com.tellevel.kivi.youtube.SearchSuggestionRequest;
import com.tellevel.kivi.youtube.YoutubeSearchRequest;
import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.kivi.pojo.SearchRecord;
import com.tellevel.kivi.pojo.youtubedata.YoutubeVideoItem;
import com.tellevel.kivimusicplayer.media.ActivityMusicRepository;
import com.tellevel.kivimusicplayer.media.CachedMusicRepository;
import com.tellevel.kivimusicplayer.media.DownloadedMusicRepository;
import com.tellevel.kivimusicplayer.media.MusicDataCache;
import com.tellevel.kivimusicplayer.pojo.Music;

import java.util.ArrayList;
import java.util.List;

public class MusicSearchRepository extends CallbackList {
    /**
     * Created eagerly when the class loads, and the constructor is private, so all callers share
     * these same data source objects.
     */
    private static MusicSearchRepository INSTANCE = new MusicSearchRepository();

    private YoutubeSearchRequest youtubeApi = new YoutubeSearchRequest();
    private MusicDataCache localMusicApi = new MusicDataCache();
    private DownloadedMusicRepository musicSearchApi = new DownloadedMusicRepository();
    /**
     * musicPageApi, playlistApi and searchRecordCache are package-private because the callback
     * classes in this package reach them through outer.
     */
    CachedMusicRepository musicPageApi = new CachedMusicRepository();
    ActivityMusicRepository playlistApi = new ActivityMusicRepository();
    private SearchSuggestionRequest recordStore = new SearchSuggestionRequest();
    SearchRecordDataSource searchRecordCache = new SearchRecordDataSource();

    public static MusicSearchRepository getInstance() {
        return INSTANCE;
    }

    private MusicSearchRepository() {

        // Six sources go into the inherited items list; searchRecordCache is not among them.
        items.add(this.youtubeApi);
        items.add(this.localMusicApi);
        items.add(this.recordStore);
        items.add(this.musicSearchApi);
        items.add(this.musicPageApi);
        items.add(this.playlistApi);
    }

    // Results are gathered from three repositories one after another before the callback is invoked.
    public void searchMusic(Activity activity, String key, final Callback<List<Music>> callback) {
        QueryParams params = new QueryParams();
        params.addWhere("keywords", key);
        // One list is filled by all three stages of the chain and handed whole to callback at the
        // end. The key goes to each repository unnormalized, unlike in searchYoutube.
        final List<Music> results = new ArrayList<Music>();
        musicSearchApi.queryLike(new SearchMusicCallback(
                this,
                results,
                activity,
                callback,
                params), params, Music.class);
    }

    public void searchYoutube(String key, final Callback<List<KiviMusic>> callback, final ResponseStatus pageHolder) {
        QueryParams params = new QueryParams();
        params.addWhere("keywords", StringUtils.normalize(key));
        // pageHolder must not be null. Its value is the token YoutubeSearchCallback stored from
        // the previous response, so reusing one pageHolder moves forward a page per call.
        params.addWhere("nextPageToken", pageHolder.getValue());
        youtubeApi.queryList(
                new YoutubeSearchCallback(this, callback, pageHolder),
                params, YoutubeVideoItem.class);
    }

    public void saveSearchRecord(SearchRecord record) {
        QueryParams params = new QueryParams();
        // Looks for a record with the same content. SearchRecordSaveCallback then bumps that
        // record's updateTime, or, if none exists, trims when 20 or more are stored and inserts
        // record; record must not be null.
        params.addWhere("content", record.getContent());
        searchRecordCache.queryOne(
                new SearchRecordSaveCallback(this, record),
                params, SearchRecord.class);
    }

    /**
     * Records are loaded newest first and handed to SearchRecordLoadCallback, which deletes the
     * oldest. This only runs when 20 or more records are stored.
     */
    final void trimSearchRecords() {
        loadSearchRecords(new SearchRecordLoadCallback(this));
    }

    public void loadSearchRecords(Callback<List<SearchRecord>> callback) {
        final QueryParams params = new QueryParams();
        final QueryParams.OrderBy orderBy = new QueryParams.OrderBy();
        // With a descending sort on updateTime, index 0 is the most recently touched record and
        // the last element is the oldest.
        orderBy.setAscending(false);
        orderBy.setColumn("updateTime");
        params.setOrderBy(orderBy);
        searchRecordCache.queryList(callback, params, SearchRecord.class);

    }
}
