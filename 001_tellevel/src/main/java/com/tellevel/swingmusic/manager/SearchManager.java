/*
 * Gathers music search and search-history handling behind one shared instance. searchMusic queries
 * three music sources one after another: each source's success starts the next one, and all hits
 * go into one list that is handed to the caller when the last source answers. searchKiviMusic runs
 * an online media search and turns each result into a KiviMusic. saveSearchRecord,
 * trimSearchRecords and loadSearchRecords keep the stored search history. A repeated search gets a
 * fresh update time. A new search is inserted, and once 20 or more entries exist, the least
 * recently updated one is deleted.
 */
package com.tellevel.swingmusic.manager;

import android.app.Activity;

import com.tellevel.extractor.datasource.YoutubeSearchFetcher;
import com.tellevel.extractor.model.MediaInfo;
import com.tellevel.extractor.search.MediaSearcher;
import com.tellevel.heroescapelib.datasource.OrmDao;
import com.tellevel.heroescapelib.datasource.PojoCallbackAdapter;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.heroescapelib.download.CallbackList;
import com.tellevel.kivimusicplayer.datasource.ActivityMusicSource;
import com.tellevel.kivimusicplayer.datasource.LocalMusicSource;
import com.tellevel.kivimusicplayer.datasource.DownloadedMusicSource;
import com.tellevel.kivimusicplayer.datasource.MusicDbSource;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.kivi.pojo.SearchRecord;
import com.tellevel.swingmusic.repository.SearchRecordCache;
import com.tellevel.swingmusic.search.SearchSuggestionProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * search manager
 */
public class SearchManager extends CallbackList {
    private static final String TAG = SearchManager.class.getSimpleName();
    /**
     * Eager singleton built when the class loads; the private constructor keeps callers from
     * making other instances.
     */
    private static SearchManager instance = new SearchManager();
    private YoutubeSearchFetcher extractorSource = new YoutubeSearchFetcher();
    private MusicDbSource kiviMusicSource = new MusicDbSource();
    private DownloadedMusicSource kiviLocalSource = new DownloadedMusicSource();
    private LocalMusicSource kiviOnlineSource = new LocalMusicSource();
    private ActivityMusicSource kiviPlaylistSource = new ActivityMusicSource();
    private SearchSuggestionProvider swingSearchSource = new SearchSuggestionProvider();
    private SearchRecordCache searchRecordRepository = new SearchRecordCache();

    public static SearchManager getInstance(){
        return instance;
    }

    private SearchManager(){
        // Registers all six sources in the items list inherited from CallbackList, including some
        // that the methods below never call directly.
        items.add(extractorSource);
        items.add(kiviMusicSource);
        items.add(swingSearchSource);
        items.add(kiviLocalSource);
        items.add(kiviOnlineSource);
        items.add(kiviPlaylistSource);
    }

    /**
     * search Music in the music sources one after another
     * @param keywords to search
     */
    public void searchMusic(final Activity activity, String keywords, final ResponseStatus<List<Music>> callback){
        // One params object, holding the keywords under "keywords", is shared by all three
        // searches, so each source gets the same query.
        final PojoCallbackAdapter params = new PojoCallbackAdapter();
        params.put("keywords", keywords);
        // Shared by the nested callbacks. Hits arrive in a fixed order: kiviLocalSource first,
        // then kiviOnlineSource, then kiviPlaylistSource.
        final List<Music> results = new ArrayList<>();
        kiviLocalSource.search(new ResponseStatus<List<Music>>(){
            @Override
            public void onSuccess(List<Music> musics, String... next) {
                // A null list counts as no hits, and the chain still goes on to the next source.
                if(musics != null)
                    results.addAll(musics);
                kiviOnlineSource.search(new ResponseStatus<List<Music>>(){
                    @Override
                    public void onSuccess(List<Music> musics, String... next) {
                        if(musics != null)
                            results.addAll(musics);
                        // The playlist source is given the caller's activity right before its
                        // search, so it always works with the activity of the latest call.
                        kiviPlaylistSource.setActivity(activity);
                        kiviPlaylistSource.search(new ResponseStatus<List<Music>>(){
                            @Override
                            public void onSuccess(List<Music> musics, String... next) {
                                if (musics != null) {
                                    results.addAll(musics);
                                }
                                if (callback != null) {
                                    // Only the next values of the last source are passed on; those
                                    // from the first two sources are ignored.
                                    callback.onSuccess(results, next);
                                }
                            }

                            @Override
                            public void onFailure(String message, int code) {
                                if (callback != null) {
                                    // When the last source fails, the caller still gets success
                                    // with whatever the first two sources found, and the message
                                    // and code are not passed on.
                                    callback.onSuccess(results);
                                }
                            }
                        }, params, Music.class);
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (callback != null) {
                            // When the second source fails, the chain stops here, and any hits
                            // already taken from the first source are not delivered.
                            callback.onFailure(message, code);
                        }
                    }
                }, params, Music.class);
            }

            @Override
            public void onFailure(String message, int code) {
                if (callback != null) {
                    callback.onFailure(message, code);
                }
            }
        }, params, Music.class);
    }

    /**
     * search Kivi Online Music
     * @param keywords to search
     */
    public void searchKiviMusic(String keywords, final ResponseStatus<List<KiviMusic>> callback, OrmDao page){
        // The caller's page holder carries the paging state into the searcher, so the same
        // keywords with the same holder can continue a search.
        MediaSearcher.create().setPageHolder(page).setListener(new ResponseStatus<List<MediaInfo>>() {
            @Override
            public void onSuccess(List<MediaInfo> mediaInfos, String... next) {
                if (callback != null) {
                    // A null result is passed on as a success with null rather than an empty list,
                    // so callers must check for null.
                    if (mediaInfos != null) {
                        List<KiviMusic> musicList = new ArrayList<>();
                        for (MediaInfo mediaInfo: mediaInfos) {
                            musicList.add(KiviMusic.createFromMediaInfo(mediaInfo));
                        }
                        callback.onSuccess(musicList, next);
                    } else {
                        // next is forwarded unchanged in both branches, so paging continues even
                        // when no results came back.
                        callback.onSuccess(null, next);
                    }
                }
            }

            @Override
            public void onFailure(String errMsg, int errCode) {
                if(callback != null) {
                    callback.onFailure(errMsg, errCode);
                }
            }
        }).search(keywords);
    }

    /**
     * save searchRecord to repository
     * @param searchRecord
     */
    public void saveSearchRecord(final SearchRecord searchRecord){
        PojoCallbackAdapter params = new PojoCallbackAdapter();
        // The stored history is looked up by content alone, so two searches with the same text
        // share one record.
        params.put("content", searchRecord.getContent());
        this.searchRecordRepository.loadOne(new ResponseStatus<SearchRecord>() {
            @Override
            public void onSuccess(SearchRecord existingRecord, String... next) {
                if (existingRecord != null) {
                    // For a repeat search only the stored record's time is refreshed, which moves
                    // it to the top of the newest-first list; the passed-in object is not stored.
                    existingRecord.setUpdateTime(System.currentTimeMillis());
                    SearchManager.this.searchRecordRepository.update(existingRecord, null);
                } else {
                    // count runs synchronously and returns a long. Example: with 20 records
                    // stored, a trim is requested and the new record is inserted, so the oldest
                    // one is the entry that gets removed.
                    if (SearchManager.this.searchRecordRepository.count(SearchRecord.class) >= 20L) {
                        trimSearchRecords();
                    }
                    searchRecord.setUpdateTime(System.currentTimeMillis());
                    SearchManager.this.searchRecordRepository.insert(searchRecord, null);
                }
            }

            // If the lookup fails, nothing is saved and the caller is not told.
            @Override
            public void onFailure(String message, int code) {
            }
        }, params, SearchRecord.class);
    }


    private void trimSearchRecords() {
        // Deletes exactly one record per call, even if the history holds many more than 20.
        loadSearchRecords(new ResponseStatus<List<SearchRecord>>() {
            @Override
            public void onSuccess(List<SearchRecord> searchRecords, String... next) {
                if (searchRecords != null && searchRecords.size() > 0) {
                    // loadSearchRecords sorts by updateTime descending, so the last element is the
                    // record with the smallest update time.
                    SearchRecord searchRecord = searchRecords.get(searchRecords.size() - 1);
                    if (searchRecord != null) {
                        searchRecordRepository.delete(searchRecord, null);
                    }
                }
            }

            @Override
            public void onFailure(String message, int code) {
            }
        });
    }

    /**
     * load SearchRecord
     */
    public void loadSearchRecords(final ResponseStatus<List<SearchRecord>> callback){
        // Sets no filter, only a sort, so every stored record is returned, newest first.
        PojoCallbackAdapter params = new PojoCallbackAdapter();
        PojoCallbackAdapter.SortOrder sortOrder = new PojoCallbackAdapter.SortOrder();
        sortOrder.setDescending(true);
        sortOrder.setField("updateTime");
        params.setSortOrder(sortOrder);
        searchRecordRepository.loadList(callback, params, SearchRecord.class);
    }
}
