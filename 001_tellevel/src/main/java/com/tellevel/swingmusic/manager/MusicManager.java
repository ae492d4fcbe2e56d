/*
 * Loads music lists for singers and genres, queries music info for logged-in users, and keeps a
 * short history of recently played music. Singer lists come from a playlist fetcher and are mapped
 * into KiviMusic items. Genre lists go through a paged request that advances the caller's page
 * counter after each success. The shared instance registers itself with EventDispatcher when it is
 * created, so each event 20008 carrying a Music saves or refreshes that music in the history,
 * which is trimmed once it reaches 20 entries.
 */
package com.tellevel.swingmusic.manager;

import com.tellevel.extractor.fetch.PlaylistVideoFetcher;
import com.tellevel.extractor.model.MediaInfo;
import com.tellevel.extractor.model.YoutubeVideoItem2;
import com.tellevel.heroescapelib.core.account.SessionManager;
import com.tellevel.heroescapelib.datasource.AbstractDataRequest;
import com.tellevel.heroescapelib.datasource.OrmDao;
import com.tellevel.heroescapelib.datasource.PojoCallbackAdapter;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.download.CallbackList;
import com.tellevel.heroescapelib.event.EventDispatcher;
import com.tellevel.heroescapelib.event.EventListener;
import com.tellevel.heroescapelib.pojo.User;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivi.pojo.Genre;
import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.kivi.pojo.RecentMusic;
import com.tellevel.kivi.pojo.Singer;
import com.tellevel.swingmusic.repository.GenreMusicCache;
import com.tellevel.swingmusic.repository.MusicReporter;
import com.tellevel.swingmusic.repository.RecentMusicCache;
import com.tellevel.swingmusic.search.SingerMusicCache;

import java.util.ArrayList;
import java.util.List;

public class MusicManager extends CallbackList implements EventListener {
    private static final String TAG = MusicManager.class.getSimpleName();
    private static MusicManager INSTANCE = new MusicManager();
    /**
     * Serves both the logged-in info query and the report sent by refreshMusicInfo.
     */
    private AbstractDataRequest<KiviMusic> musicInfoRepository = new MusicReporter();
    private AbstractDataRequest<YoutubeVideoItem2> youtubeRepository;
    private AbstractDataRequest<KiviMusic> musicListRepository;
    private RecentMusicCache recentRepository;

    public static MusicManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only the singer and genre data sources are added to the inherited items list; the info and
     * recent-music sources are not. Registering as a listener here means the history starts
     * recording as soon as the instance exists.
     */
    private MusicManager() {
        youtubeRepository = new SingerMusicCache();
        musicListRepository = new GenreMusicCache();
        recentRepository = new RecentMusicCache();

        items.add(youtubeRepository);
        items.add(musicListRepository);
        EventDispatcher.getInstance().addListener(this);
    }

    /**
     * The page holder is passed straight to the fetcher. The callback receives one KiviMusic per
     * MediaInfo, in the same order.
     */
    public void loadSingerMusic(Singer singer, final ResponseStatus<List<KiviMusic>> callback, OrmDao pageListener) {
        PlaylistVideoFetcher playlistVideoFetcher = PlaylistVideoFetcher.create();
        playlistVideoFetcher.setPageHolder(pageListener)
                .setListener(new ResponseStatus<List<MediaInfo>> () {
                    @Override
                    public void onSuccess(List<MediaInfo> mediaInfos, String... args) {
                        convertMediaInfos(mediaInfos, args);
                    }

                    public void convertMediaInfos(List<MediaInfo> mediaInfos, String... columns){
                        List<KiviMusic> kiviMusics = new ArrayList<>();
                        KiviMusic kiviMusic;
                        for (MediaInfo mediaInfo: mediaInfos){
                            kiviMusic = new KiviMusic();
                            // Each item is tagged with the requested singer before its fields are
                            // copied from the MediaInfo.
                            kiviMusic.setSinger(singer);
                            KiviMusic.mapFromMediaInfo(mediaInfo, kiviMusic);
                            kiviMusics.add(kiviMusic);
                        }
                        if (callback != null) {
                            callback.onSuccess(kiviMusics, columns);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int errCode) {
                        if (callback != null) {
                            callback.onFailure(msg, errCode);
                        }
                    }
                })
                .fetch(singer.getPlayListId());
    }

    /**
     * Sends the genre ID together with the current page index. On success the list goes to the
     * callback without the extra args, and the last item's sortInSinger value is stored on the
     * page listener through setTableName.
     */
    public void loadGenreMusic(Genre genre, final ResponseStatus<List<KiviMusic>> callback, OrmDao pageListener) {
        PojoCallbackAdapter handler = new PojoCallbackAdapter();
        handler.getParams().put("genreId", genre.getId());
        loadPagedMusic(musicListRepository, handler, new ResponseStatus<List<KiviMusic>>() {
            @Override
            public void onSuccess(List<KiviMusic> kiviMusics, String... args) {
                deliverMusics(kiviMusics, args);
            }

            public void deliverMusics(List<KiviMusic> musics, String... args){
                if (callback != null){
                    callback.onSuccess(musics);
                }
                // An empty or null page leaves the value stored by the previous page unchanged.
                if (musics != null && musics.size() > 0){
                    KiviMusic oldestMusic = musics.get(musics.size() - 1);
                    if (pageListener != null) {
                        pageListener.setTableName(String.valueOf(oldestMusic.getSortInSinger()));
                    }
                }
            }

            @Override
            public void onFailure(String msg, int errCode) {
                if (callback != null){
                    callback.onFailure(msg, errCode);
                }
            }
        }, pageListener);
    }

    /**
     * The page index is read before the request and is incremented only on success, before the
     * caller's callback runs. For example, pageIndex 2 is sent, the fetch succeeds, the index
     * becomes 3, and the callback then sees 3. A failure leaves the index at 2, so a retry asks
     * for the same page.
     */
    private void loadPagedMusic(AbstractDataRequest<KiviMusic> dataSource, PojoCallbackAdapter handler, final ResponseStatus<List<KiviMusic>> callback, final OrmDao pageListener){
        if (pageListener != null) {
            handler.getParams().put("pageIndex", pageListener.getPageIndex());
        }
        dataSource.fetch(new ResponseStatus<List<KiviMusic>>(){
            @Override
            public void onSuccess(List<KiviMusic> m, String... args) {
                deliverPage(m, args);
            }

            public void deliverPage(List<KiviMusic> kiviMusics, String... columns){
                if (pageListener != null){
                    pageListener.setPageIndex(pageListener.getPageIndex() + 1);
                }
                if (callback != null){
                    callback.onSuccess(kiviMusics);
                }
            }

            @Override
            public void onFailure(String msg, int errCode) {
                if (callback != null){
                    callback.onFailure(msg, errCode);
                }
            }
        }, handler, KiviMusic.class);
    }

    /**
     * A null music only logs and returns, without calling the callback. Without a login the
     * callback gets onFailure with code 401 and no request is made. Otherwise the video ID is sent
     * as musicId along with the user's ID and type.
     */
    public void fetchMusicInfo(KiviMusic kiviMusic, final ResponseStatus<KiviMusic> callback) {
        if (kiviMusic == null) {
            Logger.error(TAG, "kiviMusic cannot be null if you want to obtain info from service");
            return;
        }
        PojoCallbackAdapter handler = new PojoCallbackAdapter();
        handler.putParam("musicId", kiviMusic.getVideoId());
        if (SessionManager.getInstance().isLoggedIn()){
            User me = SessionManager.getInstance().getUser();
            handler.putParam("userId", me.getUserId());
            handler.putParam("userType", me.getUserType());
        }else {
            if (callback != null){
                callback.onFailure("Should login first~", 401);
            }
            return;
        }
        musicInfoRepository.queryInfo(callback, handler, KiviMusic.class);
    }

    /**
     * Passes the music to reportMusic with no callback, so the caller gets no result back. A null
     * music is only logged.
     */
    public void refreshMusicInfo(KiviMusic kiviMusic){
        if (kiviMusic == null) {
            Logger.error(TAG, "kiviMusic cannot be null if you want to obtain info from service");
            return;
        }
        PojoCallbackAdapter handler = new PojoCallbackAdapter();
        handler.putParam("musicId", kiviMusic.getVideoId());
        musicInfoRepository.reportMusic(kiviMusic, null);
    }

    /**
     * Looks the music up by ID first. If that lookup fails, nothing is saved.
     */
    public void saveRecentMusic(Music music){
        final RecentMusic recentMusic = new RecentMusic(music);
        PojoCallbackAdapter handler = new PojoCallbackAdapter();
        handler.putParam("musicId", music.getMusicId());
        recentRepository.queryInfo(new ResponseStatus<RecentMusic>() {
            @Override
            public void onSuccess(RecentMusic recentMusic1, String... args) {
                handleRecentMusic(recentMusic1, args);
            }

            public void handleRecentMusic(RecentMusic recentMusic1, String... args){
                if (recentMusic1 != null) {
                    // Reusing the stored row's ID turns the write into an update of that row. The
                    // new update time moves it to the front of the newest-first order used by
                    // loadRecentMusic.
                    recentMusic.setUpdateTime(System.currentTimeMillis());
                    recentMusic.setId(recentMusic1.getId());
                    recentRepository.update(recentMusic, null);
                } else {
                    // keep at most 20 entries by dropping the oldest one first
                    if (recentRepository.count(RecentMusic.class) >= 20) {
                        trimRecentMusic();
                    }
                    // For example, with 20 rows stored, a new music first triggers
                    // trimRecentMusic, then gets the current time and is saved, so it takes the
                    // place of the oldest row.
                    recentMusic.setUpdateTime(System.currentTimeMillis());
                    recentRepository.save(recentMusic, null);
                }
            }
            @Override
            public void onFailure(String msg, int errCode) {

            }
        }, handler, RecentMusic.class);
    }

    /**
     * Relies on loadRecentMusic sorting by updateTime in descending order, so the last element of
     * the result is the oldest entry and is the one deleted. An empty or null list deletes
     * nothing.
     */
    private void trimRecentMusic(){
        loadRecentMusic(new ResponseStatus<List<RecentMusic>>() {
            @Override
            public void onSuccess(List<RecentMusic> recentMusics, String... args) {
                handleOldest(recentMusics, args);
            }
            public void handleOldest(List<RecentMusic> recentMusics, String... args){
                if (recentMusics != null && recentMusics.size() > 0) {
                    RecentMusic recentMusic = recentMusics.get(recentMusics.size() - 1);
                    if (recentMusic != null) {
                        recentRepository.delete(recentMusic, null);
                    }
                }
            }
            @Override
            public void onFailure(String msg, int errCode) {

            }
        });
    }

    /**
     * Returns the whole history newest first by sorting on the updateTime field in descending
     * order.
     */
    public void loadRecentMusic(final ResponseStatus<List<RecentMusic>> callback){
        PojoCallbackAdapter handler = new PojoCallbackAdapter();
        PojoCallbackAdapter.SortOrder sort = new PojoCallbackAdapter.SortOrder();
        sort.setDescending(true);
        sort.setField("updateTime");
        handler.setSortOrder(sort);
        recentRepository.fetch(callback, handler, RecentMusic.class);
    }

    @Override
    public boolean onEvent(int event, long arg1, long arg2, Object extra) {
        if (event == 20008){
            Music music = (Music)extra;
            saveRecentMusic(music);
        }
        return false;
    }
}
