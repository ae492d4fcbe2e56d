/*
 * Loads trending lists and playlist contents through one shared instance. loadTrending joins the
 * results of two trending sources. loadTrendingPlaylists reads the playlists of one fixed channel
 * and removes those whose name contains "360°". loadPlaylistItems pages through one playlist's
 * items via the singer cache and advances the caller's page index on success. loadPlaylistMusic
 * turns a playlist's videos into KiviMusic. Only playlistRepository is added to the inherited
 * items list.
 */
package com.tellevel.swingmusic.manager;

import com.tellevel.extractor.datasource.YoutubePlaylistsFetcher;
import com.tellevel.extractor.fetch.ChannelPlaylistFetcher;
import com.tellevel.extractor.fetch.PlaylistVideoFetcher;
import com.tellevel.extractor.model.MediaInfo;
import com.tellevel.extractor.model.PlaylistInfo;
import com.tellevel.extractor.model.YoutubePlaylists;
import com.tellevel.heroescapelib.datasource.AbstractDataRequest;
import com.tellevel.heroescapelib.datasource.FileCacheDataSource;
import com.tellevel.heroescapelib.datasource.OrmDao;
import com.tellevel.heroescapelib.datasource.PojoCallbackAdapter;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.heroescapelib.download.CallbackList;
import com.tellevel.swingmusic.TrendingStore;
import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.kivi.pojo.Singer;
import com.tellevel.kivi.pojo.Trending;
import com.tellevel.swingmusic.pojo.youtubedata.YoutubeVideoPlaylistItem;
import com.tellevel.swingmusic.repository.TrendingInfo;
import com.tellevel.swingmusic.playlist.SingerCache;
import com.tellevel.swingmusic.playlist.TrendingPlaylistCache;

import java.util.ArrayList;
import java.util.List;

/**
 * trending manager
 */
public class TrendingManager extends CallbackList {
    private static final String TAG = TrendingManager.class.getSimpleName();
    private static TrendingManager instance = new TrendingManager();
    AbstractDataRequest<YoutubePlaylists> playlistRepository = new YoutubePlaylistsFetcher();
    private FileCacheDataSource<YoutubeVideoPlaylistItem> playlistItemRepository = new TrendingPlaylistCache();
    private AbstractDataRequest<Singer> singerRepository = new SingerCache();

    public static TrendingManager getInstance() {
        return instance;
    }

    private TrendingManager(){
        items.add(playlistRepository);
    }

    public void loadTrendingList(ResponseStatus<List<Trending>> callback, OrmDao page) {
        new PojoCallbackAdapter();
    }

    /**
     * load trending list by online data source
     * @param callback
     */
    public void loadTrending(final ResponseStatus<List<Trending>> callback) {
        // The first source is queried with null params; if it fails, the error goes straight to
        // the caller and the second source is not tried.
        new TrendingInfo().loadList(new ResponseStatus<List<Trending>>() {
            @Override
            public void onSuccess(final List<Trending> aliTrendings, String... next) {
                // The second query is sorted by lastUpdate, newest first.
                PojoCallbackAdapter params = new PojoCallbackAdapter();
                PojoCallbackAdapter.SortOrder sortOrder = new PojoCallbackAdapter.SortOrder();
                sortOrder.setField("lastUpdate");
                sortOrder.setDescending(true);
                params.setSortOrder(sortOrder);
                new TrendingStore().loadList(new ResponseStatus<List<Trending>>() {
                    @Override
                    public void onSuccess(List<Trending> trendingStores, String... next) {
                        // Entries from the first source come first, then those from the store;
                        // duplicates between them are kept.
                        List<Trending> trendings = new ArrayList<Trending>();
                        if(aliTrendings != null)
                            trendings.addAll(aliTrendings);
                        if(trendingStores != null)
                            trendings.addAll(trendingStores);
                        if(callback != null)
                            callback.onSuccess(trendings);
                    }

                    @Override
                    public void onFailure(String message, int code){
                        if(callback != null) {
                            // If the store fails, the first list alone is reported as a success,
                            // and it may be null.
                            callback.onSuccess(aliTrendings);
                        }
                    }
                }, params, Trending.class);
            }

            @Override
            public void onFailure(String message, int code){
                if(callback != null)
                    callback.onFailure(message, code);
            }
        }, null, Trending.class);
    }

    /**
     * load trending list by online data source
     * @param callback
     */
    public void loadTrendingPlaylists(final ResponseStatus<List<Trending>> callback, boolean force, OrmDao page) {
        ChannelPlaylistFetcher requester = ChannelPlaylistFetcher.create();
        // The page holder carries paging state between calls, and the channel id given to fetch is
        // fixed.
        requester.setPageHolder(page).setListener(new ResponseStatus<List<PlaylistInfo>>(){
            @Override
            public void onSuccess(List<PlaylistInfo> playlistInfos, String... next) {
                if(callback != null) {
                    // Conversion and filtering happen before the reply, and next is passed on so
                    // the caller can request the following page.
                    List<Trending> trendings = Trending.creatWithPlayListInfos(playlistInfos);
                    removeItemsContaining360(trendings);
                    callback.onSuccess(trendings, next);
                }
            }

            @Override
            public void onFailure(String errMsg, int errCode) {
                if(callback != null)
                    callback.onFailure(errMsg, errCode);
            }
        }).fetch("UC-9-kyTW8ZkZNDHQJ6FgpwQ");
    }

    private void removeItemsContaining360(List<Trending> trendings) {
        if (trendings != null) {
            // Matches are collected first and removed afterwards, so the list is never changed
            // while it is being iterated.
            List<Trending> toBeRemoved = new ArrayList<Trending>();
            for (Trending trending : trendings) {
                if (trending != null && trending.getName() != null && trending.getName().contains("360°")) {
                    toBeRemoved.add(trending);
                }
            }
            trendings.removeAll(toBeRemoved);
        }
    }

    /**
     * load playlists' items
     * @param callback
     */
    public void loadPlaylistItems(String playlistId, final ResponseStatus<List<Singer>> callback, final OrmDao page){
        // The request carries the endpoint, trendingType 1, the playlist id and the page's current
        // index.
        PojoCallbackAdapter params = new PojoCallbackAdapter();
        params.setUri("https://www.googleapis.com/youtube/v3/playlistItems");
        params.put("trendingType", 1);
        params.put("id", playlistId);
        params.put("pageIndex", page.getPageIndex());
        singerRepository.loadList(new ResponseStatus<List<Singer>>(){
            @Override
            public void onSuccess(List<Singer> singers, String... next) {
                if(page != null) {
                    // The page index is increased only on success. Example: index 2 succeeds and
                    // becomes 3, while a failure at 2 leaves the next call asking for 2 again.
                    page.setPageIndex(page.getPageIndex() + 1);
                }
                if(callback != null)
                    callback.onSuccess(singers, next);
            }

            @Override
            public void onFailure(String message, int code){
                if(callback != null)
                    callback.onFailure(message, code);
            }
        }, params, Singer.class);
    }

    /**
     * load playlists' items
     * @param callback
     */
    public void loadPlaylistMusic(String playlistId, final ResponseStatus<List<KiviMusic>> callback, OrmDao page, boolean force){
        PlaylistVideoFetcher requester = PlaylistVideoFetcher.create();
        requester.setPageHolder(page).setListener(new ResponseStatus<List<MediaInfo>>() {
            @Override
            public void onSuccess(List<MediaInfo> objList, String... next) {
                List<KiviMusic> musicList = new ArrayList<>();
                // One KiviMusic is made for each MediaInfo, in the same order.
                for(MediaInfo mediaInfo : objList) {
                    musicList.add(KiviMusic.createFromMediaInfo(mediaInfo));
                }
                if(callback != null)
                    callback.onSuccess(musicList, next);
            }

            @Override
            public void onFailure(String message, int code){
                if(callback != null)
                    callback.onFailure(message, code);
            }
        }).fetch(playlistId);
    }
}
