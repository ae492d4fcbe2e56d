/*
 * Loads trending lists and the singers, music and YouTube playlists of one trending, with paging
 * driven by the caller's ResponseStatus. Trending pages come from trendingStore, the only source
 * added to the inherited items list. Its force-refresh flag is set per call or through
 * setCacheMode. Singer and music details use the same table name, told apart by trendingType.
 */
package com.tellevel.kivi.remote;

import com.tellevel.extractor.fetch.ChannelPlaylistFetcher;
import com.tellevel.heroescapelib.datasource.AbstractDataRequest;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.FileCacheDataSource;
import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.heroescapelib.download.CallbackList;
import com.tellevel.kivi.datasource.TrendingDataSource;
import com.tellevel.kivi.singer.SingerListRequest;
import com.tellevel.kivi.singer.SingerSearch;
import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.kivi.pojo.Singer;
import com.tellevel.kivi.pojo.Trending;

import java.util.ArrayList;
import java.util.List;

public class TrendingRepository extends CallbackList {
    private static TrendingRepository INSTANCE = new TrendingRepository();

    FileCacheDataSource<Trending> trendingStore = new TrendingDataSource();
    private AbstractDataRequest<KiviMusic> trendingMusicStore = new SingerSearch();
    private AbstractDataRequest<Singer> trendingSingerStore = new SingerListRequest();

    public static TrendingRepository getInstance() {
        return INSTANCE;
    }

    private TrendingRepository() {
        this.items.add(this.trendingStore);
    }

    /**
     * Queries the trending page that pageHolder's count names and hands the results straight to
     * callback; pageHolder must not be null.
     */
    public void loadTrending(final Callback<List<Trending>> callback,
                             final ResponseStatus pageHolder) {
        QueryParams params = new QueryParams();
        params.addWhere("pageIndex", pageHolder.getCount());
        // Unlike loadTrendingPage, this leaves pageHolder's count unchanged, so the caller must
        // advance it to page forward. It also sets no refresh flag of its own.
        trendingStore.queryList(callback, params, Trending.class);
    }

    public void loadTrendingPage(Callback<List<Trending>> callback,
                                 boolean refresh,
                                 final ResponseStatus pageHolder) {
        QueryParams params = new QueryParams();
        params.addWhere("pageIndex", pageHolder.getCount());
        // TrendingPageCallback raises the count after each success, so repeated calls with one
        // pageHolder read pageIndex 0, 1, 2 and so on.
        trendingStore.setForceRefresh(refresh).queryList( new TrendingPageCallback(this, callback, pageHolder), params, Trending.class );
    }

    /**
     * Returns this so that setCacheMode(true).loadTrending(...) can be chained; true clears
     * force-refresh on trendingStore and false sets it.
     */
    public TrendingRepository setCacheMode(boolean cacheMode) {
        if (trendingStore != null) {
            if (cacheMode) {
                trendingStore.setForceRefresh(false);
            } else {
                trendingStore.setForceRefresh(true);
            }
        }
        return this;
    }

    public void loadTrendingSingers(String trendingId, Callback<List<Singer>> callback, ResponseStatus pageHolder) {
        QueryParams params = new QueryParams();
        params.setTableName("http://music-api.example/MusicApi/trending/queryTrendingInfoById");
        // trendingType is 1 here and 0 in loadTrendingMusic; both send the same table name and id.
        params.addWhere("trendingType", 1);
        params.addWhere("id", trendingId);
        params.addWhere("pageIndex", pageHolder.getCount());
        // TrendingSingersCallback advances the count on success. pageHolder must not be null,
        // since its count is read above.
        trendingSingerStore.queryList( new TrendingSingersCallback(this, pageHolder, callback), params, Singer.class );
    }

    public void loadTrendingMusic(String trendingId, Callback<List<KiviMusic>> callback, ResponseStatus pageHolder) {
        QueryParams params = new QueryParams();
        params.setTableName("http://music-api.example/MusicApi/trending/queryTrendingInfoById");
        params.addWhere("trendingType", 0);
        params.addWhere("id", trendingId);
        params.addWhere("pageIndex", pageHolder.getCount());
        trendingMusicStore.queryList( new PagedListCallback(this, pageHolder, callback), params, KiviMusic.class );
    }

    /**
     * Loads the trending channel's YouTube playlists as trendings; pageHolder carries the page token
     * between calls.
     */
    public void loadTrendingPlaylists(final Callback<List<Trending>> callback, boolean force, ResponseStatus pageHolder) {
        ChannelPlaylistFetcher requester = ChannelPlaylistFetcher.create();
        requester.setPageHolder(pageHolder).setListener(new TrendingPlaylistsCallback(this, callback))
                .fetch("UC-9-kyTW8ZkZNDHQJ6FgpwQ");
    }

    /**
     * Matches are gathered first and removed afterwards with removeAll, because removing inside
     * the for-each would throw ConcurrentModificationException. For names "Top 360° clips", "Pop"
     * and a null name, only the first is removed; a null list is left alone.
     */
    final void removeItemsContaining360(List<Trending> trendings) {
        if (trendings != null) {
            List<Trending> toBeRemoved = new ArrayList<Trending>();
            for (Trending trending : trendings) {
                if (trending != null && trending.getName() != null && trending.getName().contains("360°")) {
                    toBeRemoved.add(trending);
                }
            }
            trendings.removeAll(toBeRemoved);
        }
    }
}
