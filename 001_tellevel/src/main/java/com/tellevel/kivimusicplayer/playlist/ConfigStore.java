/*
 * Keeps a logged-in user's playlists in step between the local database source and the remote
 * playlist service. Every public method first checks SessionManager and, when nobody is logged in,
 * returns after a debug log without calling any callback. syncPlaylists drives the full pass: it
 * queries all remote playlists, compareWithLocalPlaylists loads the local ones through
 * PlaylistManager, mergePlaylists pairs them by name, and mergeMusics pairs their tracks by
 * musicId. The per-item writes go through createRemotePlaylist, addMusicToRemotePlaylist and the
 * local source, and most remote writes pass a null callback, so their outcome is not reported.
 */
package com.tellevel.kivimusicplayer.playlist;

import android.text.TextUtils;

import com.tellevel.heroescapelib.core.account.SessionManager;
import com.tellevel.heroescapelib.datasource.AbstractDataRequest;
import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.event.EventDispatcher;
import com.tellevel.kivimusicplayer.api.ApiUrls;
import com.tellevel.kivimusicplayer.datasource.PlayListDbSource;
import com.tellevel.kivimusicplayer.datasource.RemotePlayListSource;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.PlayList;

import java.util.ArrayList;
import java.util.List;

public class ConfigStore {

    private static final String TAG = ConfigStore.class.getSimpleName();
    /**
     * Eagerly created single instance; the class has no instance fields, so every method works
     * only on its arguments.
     */
    private static ConfigStore instance = new ConfigStore();

    public static ConfigStore getInstance() {
        return instance;
    }

    private ConfigStore() {

    }

    /**
     * The caller's callback is reached only through the local update, after the server returns a
     * non-empty _id. A remote failure, a null result or an empty _id ends the call without calling
     * it.
     */
    public void createRemotePlaylist(final PlayList playlist, final Callback<PlayList> callback) {
        if (!SessionManager.getInstance().isLoggedIn()) {
            Logger.debug(TAG, "user not login");
            return;
        }

        new RemotePlayListSource().insert(playlist, new Callback<PlayList>() {
            @Override
            public void onSuccess(PlayList data, String... extras) {
                if (data != null && !TextUtils.isEmpty(data.get_id())) {

                    // The server id is written into the caller's own object, so both the local
                    // update and the caller see it.
                    playlist.set_id(data.get_id());

                    // Saving the local record with the server _id links it to its remote copy.
                    new PlayListDbSource().update(playlist, callback);

                }
            }

            @Override
            public void onFailure(String msg, int code) {

            }
        });

    }

    /**
     * Deletes on the server the playlist whose _id matches. Nothing is changed locally and the
     * result is ignored.
     */
    public void deleteRemotePlaylist(PlayList playlist) {

        if (!SessionManager.getInstance().isLoggedIn()) {
            Logger.debug(TAG, "user not login");
            return;
        }

        AbstractDataRequest<PlayList> remoteSource = new RemotePlayListSource();
        if (SessionManager.getInstance().isLoggedIn()) {

            QueryParams paramsAdapter = new QueryParams();

            paramsAdapter.addWhere("_id", playlist.get_id());

            remoteSource.deleteByParams(paramsAdapter, null);

        }
    }

    /**
     * Sends the whole playlist as a remote update with no callback, so a failure is not reported.
     */
    public void updateRemotePlaylist(PlayList playlist) {
        if (!SessionManager.getInstance().isLoggedIn()) {
            Logger.debug(TAG, "user not login");
            return;
        }

        RemotePlayListSource remoteSource = new RemotePlayListSource();

        remoteSource.update(playlist, null);
    }

    public void addMusicToRemotePlaylist(PlayList playlist, Music music) {
        if (!SessionManager.getInstance().isLoggedIn()) {
            Logger.debug(TAG, "user not login");
            return;
        }

        if (playlist == null || music == null) {
            Logger.error(TAG, "playList or music is null");
            return;
        }
        QueryParams params = new QueryParams();

        // The params table name selects the add-track endpoint, so this update adds one track rather
        // than editing playlist fields.
        params.setTableName(ApiUrls.PlaylistEndpoints.INSERT_MUSIC_URL);

        // Each track field goes in as a where entry, and _id names the target playlist on the
        // server.
        params.addWhere("musicId", music.getMusicId());
        params.addWhere("title", music.getTitle());
        params.addWhere("displayName", music.getDisplayName());
        params.addWhere("artist", music.getArtist());
        params.addWhere("album", music.getAlbum());
        // path is sent only when pathType is 1. Any other pathType sends the track without a path
        // but still sends pathType itself.
        if (1 == music.getPathType()) {
            params.addWhere("path", music.getPath());
        }
        params.addWhere("pathType", music.getPathType());
        params.addWhere("duration", music.getDuration());
        params.addWhere("size", music.getSize());
        params.addWhere("_id", playlist.get_id());

        RemotePlayListSource dataSource = new RemotePlayListSource();

        dataSource.updateByParams(params, null);
    }


    public void removeMusicFromRemotePlaylist(PlayList playlist, Music music) {
        if (!SessionManager.getInstance().isLoggedIn()) {
            Logger.debug(TAG, "user not login");
            return;
        }

        if (playlist == null || music == null) {
            Logger.error(TAG, "playList or music is null");
            return;
        }

        QueryParams params = new QueryParams();

        // Removing a track needs only musicId and the playlist _id, sent to the remove-track
        // endpoint named by the table name.
        params.setTableName(ApiUrls.PlaylistEndpoints.REMOVE_MUSIC_URL);

        params.addWhere("musicId", music.getMusicId());
        params.addWhere("_id", playlist.get_id());

        RemotePlayListSource dataSource = new RemotePlayListSource();

        dataSource.updateByParams(params, null);
    }

    public void syncPlaylists(final Callback callback) {
        if (!SessionManager.getInstance().isLoggedIn()) {
            Logger.debug(TAG, "user not login");
            return;
        }

        // Null QueryParams are passed, so the remote query carries no where conditions.
        new RemotePlayListSource().queryList(new Callback<List<PlayList>>() {
            @Override
            public void onSuccess(List<PlayList> playLists, String... extras) {
                compareWithLocalPlaylists(playLists, callback);

                // Event 20006 is dispatched after compareWithLocalPlaylists returns, on every
                // successful remote query, including an empty one.
                EventDispatcher.getInstance().dispatchEvent(20006, 0L, 0L, null);
            }

            @Override

            public void onFailure(String msg, int code) {
                if (callback != null) {
                    callback.onFailure(msg, code);
                }

            }
        }, null, PlayList.class);

    }

    private void compareWithLocalPlaylists(final List<PlayList> servicePlaylists, final Callback callback) {
        // An empty or null remote list finishes with onSuccess(null) without reading local
        // playlists, so in that case no local playlist is uploaded.
        if (servicePlaylists != null && servicePlaylists.size() > 0) {
            Logger.debug(TAG, servicePlaylists.size() + " playlist in service,now compare with local");

            PlaylistManager.getInstance().getPlaylists(new Callback<List<PlayList>>() {
                @Override
                public void onSuccess(List<PlayList> localPlaylists, String... extras) {
                    mergePlaylists(servicePlaylists, localPlaylists);

                    if (callback != null) {
                        // Success carries no data, and the results of the merge's own writes,
                        // which pass null callbacks, do not reach this callback.
                        callback.onSuccess(null);
                    }
                }

                @Override
                public void onFailure(String msg, int code) {
                    if (callback != null) {
                        callback.onFailure(msg, code);
                    }
                }
            });


        } else {
            if (callback != null) {
                callback.onSuccess(null);
            }
            Logger.debug(TAG, "no playlist in service");
        }
    }

    // Playlists with the same name on both sides are merged; the others are copied to the side that lacks them.
    private void mergePlaylists(List<PlayList> remotePlaylists, List<PlayList> localPlaylists) {
        Logger.debug(TAG, "===============================");

        // Example: with remote playlists [A, B] and local [B, C] by name, B is merged track by
        // track, A is inserted locally, and C is created on the server through
        // createRemotePlaylist.
        PlayListDbSource localSource = new PlayListDbSource();
        List<PlayList> remoteInterset = new ArrayList<>();
        List<PlayList> localInterset = new ArrayList<>();

        for (PlayList remotePlaylist : remotePlaylists) {
            String remotePlaylistName = remotePlaylist.getName();

            // A remote playlist with an empty name is not matched and not added to remoteInterset,
            // so the removeAll below keeps it and it is still inserted locally.
            if (TextUtils.isEmpty(remotePlaylistName)) {
                Logger.error(TAG, "remotePlaylistName is empty");
                continue;
            }

            Logger.debug(TAG, "*******playlist:" + remotePlaylistName + "********");

            if (localPlaylists != null) {
                for (PlayList localPlaylist : localPlaylists) {
                    String localPlayListName = localPlaylist.getName();

                    // Only the first local playlist with an equal, non-empty name is paired,
                    // because of the break below.
                    if (!TextUtils.isEmpty(localPlayListName) && localPlayListName.equals(remotePlaylistName)) {
                        Logger.info(TAG, "remote and local playlist matched:" + localPlayListName);
                        mergeMusics(remotePlaylist, localPlaylist);

                        // After a match, the local record takes the remote _id when the two
                        // differ, so later remote calls for it use the server's id.
                        if (!TextUtils.isEmpty(remotePlaylist.get_id()) && !remotePlaylist.get_id().equals(localPlaylist.get_id())) {
                            localPlaylist.set_id(remotePlaylist.get_id());
                            localSource.update(localPlaylist, null);
                        }

                        remoteInterset.add(remotePlaylist);
                        localInterset.add(localPlaylist);
                        break;
                    }
                }
            }

        }

        // removeAll edits the lists passed in, leaving only the unmatched playlists in each.
        remotePlaylists.removeAll(remoteInterset);

        Logger.debug(TAG, "insert remote playlist to local remote diff count:" + remotePlaylists.size());
        for (PlayList playlistDiff : remotePlaylists) {
            localSource.insert(playlistDiff, null);
        }

        localPlaylists.removeAll(localInterset);

        Logger.debug(TAG, "sync local playlist to service local diff count:" + localPlaylists.size());

        for (PlayList playlistDiff : localPlaylists) {

            // Each local-only playlist is created on the server with a null callback; on success,
            // createRemotePlaylist still saves the returned _id locally.
            ConfigStore.getInstance().createRemotePlaylist(playlistDiff, null);

        }
        Logger.debug(TAG, "===============================\n\n");
    }

    // Musics only in the remote playlist are added locally; musics only in the local playlist are submitted remotely.
    private void mergeMusics(PlayList remotePlaylist, PlayList localPlaylist) {
        // Tracks are paired by musicId, calling equals on the remote track's id, so that id must
        // not be null. Null entries in either list are skipped while matching.
        List<Music> remoteInterset = new ArrayList<>();
        List<Music> localInterset = new ArrayList<>();

        for (Music remoteMusic : remotePlaylist.getMusics()) {
            if (remoteMusic == null) {
                continue;
            }

            for (Music localMusic : localPlaylist.getMusics()) {
                if (localMusic == null) {
                    continue;
                }

                if (remoteMusic.getMusicId().equals(localMusic.getMusicId())) {
                    Logger.info(TAG, "remote and local music matched music:" + localMusic.getDisplayName());
                    remoteInterset.add(remoteMusic);
                    localInterset.add(localMusic);
                }
            }
        }

        PlayListDbSource localSource = new PlayListDbSource();

        // Both diff lists are copies taken before the local list grows, so remote tracks appended
        // below are not sent back to the server.
        List<Music> remoteDiff = new ArrayList<>();
        remoteDiff.addAll(remotePlaylist.getMusics());

        List<Music> localDiff = new ArrayList<>();
        localDiff.addAll(localPlaylist.getMusics());

        remoteDiff.removeAll(remoteInterset);

        Logger.debug(TAG, "insert remote playlist musics to local, diff count:" + remoteDiff.size());

        // Example: with remote musicIds {1, 2} and local {2, 3}, track 1 is appended and the local
        // playlist is saved as {2, 3, 1}, then track 3 is submitted to the remote playlist.
        localPlaylist.getMusics().addAll(remoteDiff);

        localSource.update(localPlaylist, null);

        localDiff.removeAll(localInterset);

        Logger.debug(TAG, "sync local playlist musics to service diff count:" + localDiff.size());
        for (Music diffMusic : localDiff) {
            Logger.debug(TAG, "submit local music into remote playlist:" + diffMusic.getDisplayName());
            // The remote playlist's _id selects the target, and each call repeats the login and
            // null checks.
            addMusicToRemotePlaylist(remotePlaylist, diffMusic);
        }

    }
}
