/*
 * Loads music lists and music details through data sources and keeps the recent-play history.
 * Singer and genre lists go through loadPage, which adds the pager's count as pageIndex and wraps
 * the caller's callback twice: an inner SingerMusicCallback or GenreMusicCallback, and an outer
 * PagedMusicCallback that raises the count. Event 20008 carries a Music to saveRecentMusic, which
 * looks up that music by musicId and passes the result to RecentMusicSaveCallback.
 */
package com.tellevel.kivi.remote;

import com.tellevel.heroescapelib.core.account.SessionManager;
import com.tellevel.heroescapelib.datasource.AbstractDataRequest;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.download.CallbackList;
import com.tellevel.heroescapelib.event.EventDispatcher;
import com.tellevel.heroescapelib.event.EventListener;
import com.tellevel.heroescapelib.pojo.User;
import com.tellevel.kivi.datasource.GenreMusicDataSource;
import com.tellevel.kivi.datasource.MusicInfoDataSource;
import com.tellevel.kivi.datasource.RecentMusicDataSource;
import com.tellevel.kivi.datasource.SingerMusicDataSource;
import com.tellevel.kivi.pojo.Genre;
import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.kivi.pojo.RecentMusic;
import com.tellevel.kivi.pojo.Singer;
import com.tellevel.kivimusicplayer.pojo.Music;

import java.util.List;

/**
 * Single instance that owns the detail, singer and genre music loaders and the recent-music
 * history. Only the singer and genre loaders are registered in the inherited items list. It
 * registers itself with EventDispatcher on construction, so it receives events for the life of
 * the process.
 */
public class MusicService extends CallbackList implements EventListener {

    private static final String logTag = MusicService.class.getSimpleName();

    private static MusicService instance = new MusicService();

    public static MusicService getInstance() {
        return instance;
    }

    /**
     * The detail loader serves queryOne for logged-in detail fetches and insert for refresh
     * requests.
     */
    private AbstractDataRequest<KiviMusic> detailLoader;
    private AbstractDataRequest<KiviMusic> singerMusicLoader;
    private AbstractDataRequest<KiviMusic> genreMusicLoader;
    RecentMusicDataSource recentMusicStore;
    private MusicService() {
        detailLoader = new MusicInfoDataSource();
        singerMusicLoader = new SingerMusicDataSource();
        genreMusicLoader = new GenreMusicDataSource();
        items.add(singerMusicLoader);
        items.add(genreMusicLoader);
        recentMusicStore = new RecentMusicDataSource();
        EventDispatcher.getInstance().addListener(this);
    }

    public void fetchSingerMusic(Singer singer, final Callback<List<KiviMusic>> listener, ResponseStatus pager) {
        QueryParams params = new QueryParams();

        // The singer must be non-null, since its id is read here to filter the query.
        params.getWhereMap().put("singerId", singer.getId());
        loadPage(singerMusicLoader, params, new SingerMusicCallback(this, singer, listener, pager), pager);
    }

    public void fetchGenreMusic(Genre genre, final Callback<List<KiviMusic>> listener, ResponseStatus pager) {

        QueryParams params = new QueryParams();
        params.getWhereMap().put("genreId", genre.getId());
        loadPage(genreMusicLoader, params, new GenreMusicCallback(this, listener, pager), pager);
    }

    private void loadPage(AbstractDataRequest<KiviMusic> request, QueryParams params, Callback<List<KiviMusic>> listener, ResponseStatus pager) {
        if (pager != null) {
            // Example: a pager with count 2 sends pageIndex 2, and PagedMusicCallback raises the
            // count to 3 on success, so the next call sends 3. A failure leaves the count
            // unchanged, so a retry sends the same index.
            params.getWhereMap().put("pageIndex", pager.getCount());
        }
        // On success, PagedMusicCallback raises the pager count first, and then the inner callback
        // sets the pager value and reaches the caller.
        request.queryList(new PagedMusicCallback(this, pager, listener), params, KiviMusic.class);
    }

    public void fetchMusicDetail(KiviMusic kiviMusic, final Callback<KiviMusic> listener) {
        // Null input is logged and dropped without calling the listener.
        if (kiviMusic == null) {
            Logger.error(logTag, "kiviMusic cannot be null if you want to obtain info from service");
            return;
        }
        QueryParams params = new QueryParams();
        params.addWhere("musicId", kiviMusic.getVideoId());
        // Without a session the query is not sent, and the listener gets code 401. When logged in,
        // the user id and user type are added next to the musicId filter.
        if(!SessionManager.getInstance().isLoggedIn()){
            if(listener!=null){
                listener.onFailure("Should login first~", 401);
            }
        }else{
            User user = SessionManager.getInstance().getUser();
            params.addWhere("userId", user.getUserId());
            params.addWhere("userType", user.getUserType());
            detailLoader.queryOne(listener, params, KiviMusic.class);
        }
    }

    //如果获取audioUrl/songurl失败,尝试刷新一把,重新获取
    public void refreshMusic(KiviMusic kiviMusic) {
        // Null input is logged and ignored.
        if (kiviMusic == null) {
            Logger.error(logTag, "kiviMusic cannot be null if you want to obtain info from service");
            return;
        }
        QueryParams params = new QueryParams();
        params.addWhere("musicId", kiviMusic.getVideoId());
        // Reported as a music that cannot be extracted from YouTube. No callback is given, so the
        // caller learns nothing of the refresh result.
        detailLoader.insert(kiviMusic, null);
    }

    public void saveRecentMusic(Music music) {
        // The played Music is wrapped as a RecentMusic, and the store is queried by its musicId.
        // RecentMusicSaveCallback receives both the lookup result and the new record.
        RecentMusic recentMusic = new RecentMusic(music);
        QueryParams params = new QueryParams();
        params.addWhere("musicId", music.getMusicId());
        recentMusicStore.queryOne(new RecentMusicSaveCallback(this, recentMusic), params, RecentMusic.class);
    }

    final void trimRecentMusic() {
        // Reads the whole history, newest first, and hands it to RecentMusicTrimCallback.
        loadRecentMusic(new RecentMusicTrimCallback(this));
    }

    public void loadRecentMusic(Callback<List<RecentMusic>> callback) {
        QueryParams params = new QueryParams();
        QueryParams.OrderBy orderBy = new QueryParams.OrderBy();
        // Descending updateTime puts the most recently updated entry first.
        orderBy.setAscending(false);
        orderBy.setColumn("updateTime");
        params.setOrderBy(orderBy);
        recentMusicStore.queryList(callback, params, RecentMusic.class);
    }

    @Override
    public boolean onEvent(int event, long arg1, long arg2, Object extra) {
        if (event == 20008) {
            // Event 20008 must carry a Music as its extra, or this cast fails.
            Music music = (Music) extra;
            saveRecentMusic(music);
        }
        return false;
    }
}
