/*
 * Routes music operations to four data sources built once in the constructor: MusicDbSource for
 * stored music and favorite flags, LocalMusicSource for formatType 0, DownloadedMusicSource for
 * formatType 1, and a MusicDataSource for path lookups. setFavorite also keeps the favorite
 * playlist in step through PlaylistManager, and some changes are announced through
 * EventDispatcher. isMusicLocal is the only method here that schedules its own work off the main
 * thread, using RxJava schedulers.
 */
package com.tellevel.kivimusicplayer.playlist;

import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.event.EventDispatcher;
import com.tellevel.kivimusicplayer.datasource.LocalMusicSource;
import com.tellevel.kivimusicplayer.datasource.DownloadedMusicSource;
import com.tellevel.kivimusicplayer.datasource.MusicDataSource;
import com.tellevel.kivimusicplayer.datasource.MusicDbSource;
import com.tellevel.kivimusicplayer.datasource.PlayListDbSource;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.PlayList;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.Callable;

public class MusicManager {

    private static MusicManager instance = new MusicManager();
    /**
     * Each source is created once and shared by all calls on the singleton.
     */
    private MusicDbSource musicApi;
    private MusicDataSource lyricsApi;
    private LocalMusicSource localMusicApi;
    private DownloadedMusicSource onlineMusicApi;


    public static MusicManager getInstance() {
        return instance;
    }

    private MusicManager() {
        musicApi = new MusicDbSource();
        lyricsApi = new MusicDataSource();
        localMusicApi = new LocalMusicSource();
        onlineMusicApi = new DownloadedMusicSource();

    }

    /**
     * The flag is set on the object and written to the database by musicId before the playlist
     * change, and neither is reverted if that change fails.
     */
    public void setFavorite(final Music music, final boolean favorite, final Callback<Boolean> callback) {
        music.setFavorite(favorite);

        QueryParams params = new QueryParams();
        params.addWhere("musicId", music.getMusicId());
        params.addWhere("favorite", favorite);

        // The database write passes a null callback, so its outcome does not affect the result.
        musicApi.updateByParams(params, null);

        PlaylistManager.getInstance().getFavoritePlaylist(new Callback<PlayList>() {
            @Override
            public void onSuccess(PlayList playList, String... extras) {
                if (favorite) {
                    PlaylistManager.getInstance().addMusic(playList, music, new Callback<PlayList>() {
                        @Override
                        public void onSuccess(PlayList playList, String... extras) {
                            if (callback != null) {
                                callback.onSuccess(true);
                            }
                            // Event 4001 is dispatched only after the playlist change succeeds,
                            // whether adding or removing.
                            EventDispatcher.getInstance().dispatchEvent(4001, 0L, 0L, null);
                        }

                        @Override
                        public void onFailure(String msg, int code) {
                            // A failed add or remove is reported as onSuccess(false), not
                            // onFailure; onFailure is used only when getting the favorite playlist
                            // fails.
                            if (callback != null) {
                                callback.onSuccess(false);
                            }
                        }
                    });
                } else {
                    PlaylistManager.getInstance().removeMusic(playList, music, new Callback<PlayList>() {
                        @Override
                        public void onSuccess(PlayList playList, String... extras) {
                            if (callback != null) {
                                callback.onSuccess(true);
                            }
                            EventDispatcher.getInstance().dispatchEvent(4001, 0L, 0L, null);
                        }

                        @Override
                        public void onFailure(String msg, int code) {
                            if (callback != null) {
                                callback.onSuccess(false);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                if (callback != null) {
                    callback.onFailure(msg, code);
                }
            }
        });


    }

    public void isMusicLocal(final Music music, final Callback<Boolean> callback) {
        // Run the database lookup in the background and deliver the result on the main thread.
        Single
                .fromCallable(new Callable<Boolean>() {

                    @Override
                    public Boolean call() throws Exception {
                        PlayListDbSource source = new PlayListDbSource();

                        // Being in the default playlist is what counts as local here.
                        return source.isInDefaultPlaylist(music);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isLocal) throws Exception {
                        if (callback != null) {
                            callback.onSuccess(isLocal);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callback != null) {
                            // Errors reach onFailure with code 500 and the throwable's message, or
                            // an empty string when the throwable is null.
                            callback.onFailure(throwable == null ? "" : throwable.getMessage(), 500);
                        }
                    }
                });

    }

    public void queryAllMusics(final Callback<List<Music>> callback) {
        // Passes no QueryParams to the database source.
        musicApi.queryList(callback, null, Music.class);
    }

    public void queryMusic(Music music, Callback<Music> callback) {
        musicApi.delete(music, callback);
    }


    public void queryLocalMusics(Callback<List<Music>> callback) {
        QueryParams params = new QueryParams();
        // formatType 0 with pathType 1 selects local music; queryOnlineMusics uses the same
        // pathType with formatType 1.
        params.addWhere("formatType", 0);
        params.addWhere("pathType", 1);

        localMusicApi.queryList(callback, params, Music.class);
    }

    public void queryMusicByPath(Music music, Callback<Music> callback) {
        QueryParams params;

        params = new QueryParams();

        // Sends both path and musicId as query conditions.
        params.addWhere("path", music.getPath());
        params.addWhere("musicId", music.getMusicId());

        lyricsApi.queryOne(callback, params, Music.class);

    }

    public void fetchMusicByFormat(Music music, Callback<Music> callback) {
        // formatType 1 goes to the downloaded-music source and 0 to the local one. Any other value
        // reaches neither, yet event 20007 is still dispatched with that formatType as its first
        // value.
        if (music.getFormatType() == 1) {
            onlineMusicApi.insert(music, callback);
        } else if (music.getFormatType() == 0) {
            localMusicApi.insert(music, callback);
        }

        EventDispatcher.getInstance().dispatchEvent(20007, music.getFormatType(), 0L, null);
    }

    public void queryOnlineMusics(Callback<List<Music>> callback) {
        QueryParams params = new QueryParams();
        // Same pathType as queryLocalMusics, but with formatType 1 and the downloaded-music
        // source.
        params.addWhere("formatType", 1);
        params.addWhere("pathType", 1);

        onlineMusicApi.queryList(callback, params, Music.class);
    }

    public void deleteMusic(Music music, Callback<Music> callback) {
        // Only formatType 0 or 1 reaches a source; any other value does nothing and the callback
        // is never called.
        if (music.getFormatType() == 0) {
            localMusicApi.update(music, callback);
        } else if (music.getFormatType() == 1) {
            onlineMusicApi.update(music, callback);
        }
    }

}
