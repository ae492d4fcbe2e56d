package com.tellevel.kivimusicplayer.playlist;

import com.tellevel.heroescapelib.datasource.PojoCallbackAdapter;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.heroescapelib.event.EventDispatcher;
import com.tellevel.kivimusicplayer.datasource.LocalMusicSource;
import com.tellevel.kivimusicplayer.datasource.Messages;
import com.tellevel.kivimusicplayer.datasource.MusicDataSource;
import com.tellevel.kivimusicplayer.datasource.MusicDbSource;
import com.tellevel.kivimusicplayer.datasource.PlayListDbSource;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.PlayList;

import io.reactivex.ai;
import io.reactivex.c.g;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Facade over the music data sources. There is one instance, created eagerly together with its
 * sources.
 */
public class MusicManager {

    private static MusicManager instance = new MusicManager();
    private MusicDbSource musicApi;
    private MusicDataSource lyricsApi;
    private LocalMusicSource localMusicApi;
    private Messages onlineMusicApi;


    public static MusicManager getInstance() {
        return instance;
    }

    private MusicManager() {
        musicApi = new MusicDbSource();
        lyricsApi = new MusicDataSource();
        localMusicApi = new LocalMusicSource();
        onlineMusicApi = new Messages();

    }

    /**
     * The music's favorite flag and its database row are updated first, and a later playlist
     * failure does not undo them. onFailure is called only when the favorite playlist cannot be
     * loaded.
     */
    public void setFavorite(final Music music, final boolean favorite, final ResponseStatus<Boolean> callback) {
        music.setFavorite(favorite);

        PojoCallbackAdapter params = new PojoCallbackAdapter();
        params.put("musicId", music.getMusicId());
        params.put("favorite", favorite);

        // No callback is passed, so the database update is not awaited.
        musicApi.update(params, null);

        PlaylistManager.getInstance().getFavoritePlaylist(new ResponseStatus<PlayList>() {
            @Override
            public void onSuccess(PlayList playList, String... extras) {
                if (favorite) {
                    PlaylistManager.getInstance().addMusic(playList, music, new ResponseStatus<PlayList>() {
                        @Override
                        public void onSuccess(PlayList playList, String... extras) {
                            if (callback != null) {
                                callback.onSuccess(true);
                            }
                            // Dispatched only after a successful add. A failure dispatches
                            // nothing.
                            EventDispatcher.getInstance().dispatchEvent(4001, 0L, 0L, null);
                        }

                        @Override
                        public void onFailure(String msg, int code) {
                            // A failed add is reported as onSuccess(false), not onFailure.
                            if (callback != null) {
                                callback.onSuccess(false);
                            }
                        }
                    });
                } else {
                    PlaylistManager.getInstance().removeMusic(playList, music, new ResponseStatus<PlayList>() {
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
                                // A failed removal is reported as onSuccess(false), not onFailure.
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

    /**
     * Reports whether music is in the default playlist. Errors reach onFailure with code 500.
     */
    public void isMusicLocal(final Music music, final ResponseStatus<Boolean> callback) {
        // Run the database lookup in the background and deliver the result on the main thread.
        ai
                .c(new Callable<Boolean>() {

                    @Override
                    public Boolean call() throws Exception {
                        PlayListDbSource source = new PlayListDbSource();

                        return source.isInDefaultPlaylist(music);
                    }
                })
                .b(io.reactivex.f.b.b())
                .a(io.reactivex.a.b.a_2.a())
                .a(new g<Boolean>() {
                    @Override
                    public void accept(Boolean isLocal) throws Exception {
                        if (callback != null) {
                            callback.onSuccess(isLocal);
                        }
                    }
                }, new g<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callback != null) {
                            // A null throwable maps to an empty message, but getMessage() itself
                            // can still return null.
                            callback.onFailure(throwable == null ? "" : throwable.getMessage(), 500);
                        }
                    }
                });

    }

    public void queryAllMusics(final ResponseStatus<List<Music>> callback) {
        musicApi.queryList(callback, null, Music.class);
    }

    public void queryMusic(Music music, ResponseStatus<Music> callback) {
        musicApi.delete(music, callback);
    }


    /**
     * Local musics are the ones with formatType 0 and pathType 1.
     */
    public void queryLocalMusics(ResponseStatus<List<Music>> callback) {
        PojoCallbackAdapter params = new PojoCallbackAdapter();
        params.put("formatType", 0);
        params.put("pathType", 1);

        localMusicApi.queryList(callback, params, Music.class);
    }

    public void queryMusicByPath(Music music, ResponseStatus<Music> callback) {
        PojoCallbackAdapter params;

        params = new PojoCallbackAdapter();

        params.put("path", music.getPath());
        params.put("musicId", music.getMusicId());

        // The lookup sends both the path and the musicId.
        lyricsApi.query(callback, params, Music.class);

    }

    /**
     * formatType 1 goes to the online source and 0 to the local source. Any other value sends no
     * request and never calls back, yet the event is still dispatched.
     */
    public void fetchMusicByFormat(Music music, ResponseStatus<Music> callback) {
        if (music.getFormatType() == 1) {
            onlineMusicApi.insert(music, callback);
        } else if (music.getFormatType() == 0) {
            localMusicApi.insert(music, callback);
        }

        EventDispatcher.getInstance().dispatchEvent(20007, music.getFormatType(), 0L, null);
    }

    /**
     * Online musics are the ones with formatType 1 and pathType 1.
     */
    public void queryOnlineMusics(ResponseStatus<List<Music>> callback) {
        PojoCallbackAdapter params = new PojoCallbackAdapter();
        params.put("formatType", 1);
        params.put("pathType", 1);

        onlineMusicApi.queryList(callback, params, Music.class);
    }

    /**
     * A formatType other than 0 or 1 is ignored, and the callback never fires.
     */
    public void deleteMusic(Music music, ResponseStatus<Music> callback) {
        if (music.getFormatType() == 0) {
            localMusicApi.update(music, callback);
        } else if (music.getFormatType() == 1) {
            onlineMusicApi.update(music, callback);
        }
    }

}
