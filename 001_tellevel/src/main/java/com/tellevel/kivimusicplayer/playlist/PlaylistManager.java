/*
 * Coordinates playlist changes between the local database source and a remote copy kept through
 * ConfigStore. Adding and renaming first run an asynchronous name lookup and write only when no
 * playlist with that name exists. Each successful local change is then mirrored remotely, but
 * remote results are never passed back to the caller. Music membership changes call the database
 * synchronously, report to the callback at once, then dispatch a UI event and mirror the change.
 * The favorite playlist is the row whose type is 0, and it is created on demand when a lookup
 * finds none.
 */
package com.tellevel.kivimusicplayer.playlist;

import com.tellevel.analytics.EventTracker;
import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.event.EventDispatcher;
import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.datasource.PlayListDbSource;
import com.tellevel.kivimusicplayer.tracking.MessageFactory;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.PlayList;

import java.util.List;

/**
 * 用于管理播放列表的业务逻辑类
 */
public class PlaylistManager {
    /**
     * Log tag for Logger. The anonymous callbacks below also name their Boolean parameter tag, so
     * inside them tag means the name-check result, not this field.
     */
    private static final String tag = PlaylistManager.class.getSimpleName();

    /**
     * Created eagerly when the class loads, and the private constructor makes it the only
     * instance, so every caller shares one database source.
     */
    private static PlaylistManager instance = new PlaylistManager();

    public static PlaylistManager getInstance() {
        return instance;
    }

    /**
     * Shared by the query, insert, update and delete paths, while addMusic and removeMusic build
     * their own PlayListDbSource.
     */
    private PlayListDbSource playlistDao;

    private PlaylistManager() {
        playlistDao = new PlayListDbSource();
    }

    /**
     * 获取所有播放列表
     */
    public void getPlaylists(Callback<List<PlayList>> callback) {
        playlistDao.queryList(callback, null, PlayList.class);
    }

    public void getPlaylist(int playlistId, Callback<PlayList> callback) {
        final QueryParams params = new QueryParams();
        // Filters on the id column, and the callback receives the single matching row from
        // queryOne.
        params.getWhereMap().put("id", playlistId);
        playlistDao.queryOne(callback, params, PlayList.class);
    }

    /**
     * 添加播放列表
     *
     * @param playList 播放列表
     */
    public void addPlaylist(final PlayList playList, final Callback<PlayList> callback) {
        // A null playlist is only logged and the callback is never called, so a caller waiting on
        // it gets no answer.
        if (playList == null) {
            Logger.error(tag, "playList is null");
        } else {
            isPlaylistNameTaken(playList.getName(), new Callback<Boolean>() {
                @Override
                public void onSuccess(Boolean tag, String[] warnings) {
                    handleNameCheck(tag, warnings);
                }

                public void handleNameCheck(Boolean tag, String... warnings) {
                    // A true result means a row with the same name already exists. That is
                    // reported as a 400 failure with a localized message, and nothing is written.
                    if (tag) {
                        if (callback != null) {
                            callback.onFailure(
                                    AppContext.getInstance()
                                            .context
                                            .getResources()
                                            .getString(R.string.playlist_already_exist),
                                    400);
                        }
                    } else {
                        // The local insert reports to the caller's callback, and the tracking
                        // event and remote creation are issued right after without waiting for it.
                        playlistDao.insert(playList, callback);
                        EventTracker.send(MessageFactory.getInstance().createAddPlaylistMessage(playList));
                        ConfigStore.getInstance().createRemotePlaylist(playList, new Callback<PlayList>() {
                            @Override
                            public void onSuccess(PlayList result, String[] warnings) {
                                handleCreated(result, warnings);
                            }

                            public void handleCreated(PlayList result, String... warnings) {
                                // The remote id is copied onto the same in-memory object given to
                                // the local insert. A null result or a remote failure leaves it
                                // unchanged, and the caller is not told.
                                if (result != null) {
                                    playList.set_id(result.get_id());
                                }
                            }

                            @Override
                            public void onFailure(String status, int code) {
                            }
                        });
                    }
                }

                @Override
                public void onFailure(String status, int errorCode) {
                    if (callback != null) {
                        // Any error from the name lookup is reported as 500, whatever code the
                        // lookup returned.
                        callback.onFailure(status, 500);
                    }
                }
            });
        }
    }

    /**
     * 更改播放列表的名字
     *
     * @param playList 播放列表
     */
    public void updatePlaylist(final PlayList playList, final Callback<PlayList> callback) {
        if (playList == null) {
            Logger.error(tag, "playList is null");
        } else {
            // The same name check as in addPlaylist guards the rename, with the same 400 failure
            // when the name is found.
            isPlaylistNameTaken(playList.getName(), new Callback<Boolean>() {
                @Override
                public void onSuccess(Boolean tag, String[] warnings) {
                    handleNameCheck(tag, warnings);
                }

                public void handleNameCheck(Boolean tag, String... warnings) {
                    if (tag) {
                        if (callback != null) {
                            callback.onFailure(AppContext.getInstance()
                                            .context
                                            .getResources()
                                            .getString(R.string.playlist_already_exist),
                                    400);
                        }
                    } else {
                        // The remote update is fired without a callback, so its outcome is not
                        // observed and the caller hears only the local update result.
                        playlistDao.update(playList, callback);
                        ConfigStore.getInstance().updateRemotePlaylist(playList);
                    }
                }

                @Override
                public void onFailure(String status, int errorCode) {
                    if (callback != null) {
                        callback.onFailure(status, 500);
                    }
                }
            });
        }
    }

    /**
     * 删除播放列表
     *
     * @param playList 播放列表
     */
    public void deletePlaylist(PlayList playList, Callback<PlayList> callback) {
        // The local and remote deletes are issued together, and the remote delete runs whatever
        // the local result turns out to be.
        playlistDao.delete(playList, callback);
        // 删除远端的播放列表
        ConfigStore.getInstance().deleteRemotePlaylist(playList);
    }

    /**
     * 添加音乐到播放列表
     *
     * @param playList 播放列表
     * @param music    音乐
     */
    public void addMusic(PlayList playList, Music music, Callback<PlayList> callback) {
        PlayListDbSource source = new PlayListDbSource();
        // addMusicToPlaylist answers synchronously with a boolean, so success or failure is known
        // before this method returns.
        boolean tag = source.addMusicToPlaylist(music, playList);
        if (tag) {
            if (callback != null) {
                // The callback runs before the event dispatch and the remote update.
                callback.onSuccess(playList);
            }
            // Event 20005 is dispatched with zero arguments and no payload, and removeMusic
            // dispatches the same event.
            EventDispatcher
                    .getInstance()
                    .dispatchEvent(20005,
                            0L, 0L, null);
            EventTracker.send(MessageFactory.getInstance().createInsertPlaylistMessage(playList));
            // 添加音乐到远端的播放列表
            ConfigStore.getInstance().addMusicToRemotePlaylist(playList, music);
        } else {
            // On a database failure the remote playlist is left untouched and no event or tracking
            // message is sent.
            if (callback != null) {
                callback.onFailure("DB error", 500);
            }
        }
    }

    /**
     * 从播放列表中删除音乐
     *
     * @param playList 播放列表
     * @param music    音乐
     */
    public void removeMusic(PlayList playList, Music music, Callback<PlayList> callback) {
        PlayListDbSource source = new PlayListDbSource();
        boolean tag = source.removeMusicFromPlaylist(music, playList);
        // Works like addMusic, except that no tracking message is sent.
        if (tag) {
            if (callback != null) {
                callback.onSuccess(playList);
            }
            EventDispatcher
                    .getInstance()
                    .dispatchEvent(20005,
                            0L, 0L, null);
            // 从远端的播放列表中删除音乐
            ConfigStore.getInstance().removeMusicFromRemotePlaylist(playList, music);
        } else {
            if (callback != null) {
                callback.onFailure("DB error", 500);
            }
        }
    }

    /**
     * 获得收藏列表
     *
     * @param callback 回调
     */
    public void getFavoritePlaylist(final Callback<PlayList> callback) {
        final QueryParams params = new QueryParams();
        // The favorite list is looked up as the row whose type is the string "0".
        params.getWhereMap().put("type", String.valueOf(0));

        playlistDao.queryOne(new Callback<PlayList>() {
            @Override
            public void onSuccess(PlayList result, String[] warnings) {
                handleFavorite(result, warnings);
            }

            public void handleFavorite(PlayList result, String... warnings) {
                // When no favorite row exists, one is built with the localized favorite name and
                // type 0 and inserted without a callback. The caller receives this new object
                // without waiting on the insert result.
                if (result == null) {
                    result = new PlayList();
                    result.setName(AppContext.getInstance().getContext().getResources().getString(R.string.kivimusicplayer_favorite));
                    result.setType(0);
                    playlistDao.insert(result, null);
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(String status, int errorCode) {
                if (callback != null) {
                    // Unlike addPlaylist and updatePlaylist, the original error code is passed
                    // through unchanged.
                    callback.onFailure(status, errorCode);
                }
            }
        }, params, PlayList.class);
    }

    /**
     * 创建收藏列表
     */
    public void createFavoritePlaylist() {
        // Inserts a new favorite row on every call without looking for an existing type 0 row,
        // which getFavoritePlaylist does first.
        final PlayList favorite = new PlayList();
        favorite.setName(AppContext.getInstance().getContext().getResources().getString(R.string.kivimusicplayer_favorite));
        favorite.setType(0);
        playlistDao.insert(favorite, null);
    }

    public void isPlaylistNameTaken(String playlistName, final Callback<Boolean> callback) {
        QueryParams params = new QueryParams();
        params.addWhere("name", playlistName);
        playlistDao.queryOne(new Callback<PlayList>() {
            @Override
            public void onSuccess(PlayList result, String[] warnings) {
                handleQueryResult(result, warnings);
            }

            public void handleQueryResult(PlayList result, String... warnings) {
                if (callback != null) {
                    // Reports true when queryOne returns any row with that name and false when it
                    // returns null. The query still runs when callback is null.
                    callback.onSuccess(result != null);
                }

            }

            @Override
            public void onFailure(String status, int errorCode) {
                if (callback != null) {
                    callback.onFailure(status, errorCode);
                }
            }
        }, params, PlayList.class);
    }

}
