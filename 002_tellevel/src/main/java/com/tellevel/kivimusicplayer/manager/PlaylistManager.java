/*
 * Manages playlists through one PlayListDataSource held by an eager singleton; the field is
 * package-visible so FavoritePlaylistCallback can insert through it. Adding or removing a music
 * edits the playlist's in-memory list, saves the whole playlist and dispatches event 20004. The
 * favorite playlist is found by type 0 and created on demand.
 */
package com.tellevel.kivimusicplayer.manager;

import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.heroescapelib.event.EventDispatcher;
import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.media.PlayListDataSource;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.PlayList;

import java.util.List;

/**
 * 歌单管理
 */
public class PlaylistManager {

	private static PlaylistManager INSTANCE = new PlaylistManager();

	PlayListDataSource playlistRequest = new PlayListDataSource();

	public static PlaylistManager getInstance() {
		return INSTANCE;
	}

	private PlaylistManager() {
	}

	public void loadPlaylists(Callback<List<PlayList>> callback) {
		playlistRequest.queryList(callback, null, PlayList.class);
	}

	public void loadPlaylist(int playlistId, Callback<PlayList> callback) {
		QueryParams queryParams = new QueryParams();
		// Writes the id straight into the where map as an Integer, whereas loadFavoritePlaylist
		// stores its type as a String.
		queryParams.getWhereMap().put("id", playlistId);
		playlistRequest.queryOne(callback, queryParams, PlayList.class);
	}

	public void createPlaylist(PlayList playlist, Callback<PlayList> callback) {
		playlistRequest.insert(playlist, callback);
	}

	public void updatePlaylist(PlayList playlist, Callback<PlayList> callback) {
		playlistRequest.update(playlist, callback);
	}

	public void deletePlaylist(PlayList playlist, Callback<PlayList> callback) {
		playlistRequest.delete(playlist, callback);
	}

	public void addMusicToPlaylist(PlayList playlist, Music music,
			Callback<PlayList> callback) {
		// Membership uses the list's contains, and so Music.equals. If the music is already
		// present, nothing is saved, no event is sent and the callback is never called, so a
		// favorite chain stops there. The list is edited before the update, so the saved playlist
		// includes the new music.
		if (!playlist.getMusics().contains(music)) {
			playlist.getMusics().add(music);
			playlistRequest.update(playlist, callback);
			EventDispatcher.getInstance().dispatchEvent(20004, 0, 0, null);
		}
	}

	public void removeMusicFromPlaylist(PlayList playlist, Music music,
			Callback<PlayList> callback) {
		// Mirrors addMusicToPlaylist: an absent music leaves the playlist untouched and the
		// callback uncalled, and remove(Object) drops only the first equal element.
		if (playlist.getMusics().contains(music)) {
			playlist.getMusics().remove(music);
			playlistRequest.update(playlist, callback);
			EventDispatcher.getInstance().dispatchEvent(20004, 0, 0, null);
		}
	}

	public void loadFavoritePlaylist(Callback<PlayList> callback) {
		QueryParams queryParams = new QueryParams();
		// The result goes through FavoritePlaylistCallback, which creates the playlist when the
		// query returns null before calling back.
		queryParams.getWhereMap().put("type", String.valueOf(0));
		playlistRequest.queryOne(new FavoritePlaylistCallback(this, callback), queryParams,
				PlayList.class);
	}

	/**
	 * Builds the same type-0 playlist with the localized name as FavoritePlaylistCallback and
	 * inserts it with no callback, without first checking whether one exists.
	 */
	public void createFavoritePlaylist() {
		PlayList playList = new PlayList();
		playList.setName(AppContext.getInstance().getContext().getResources()
				.getString(R.string.kivimusicplayer_favorite));
		playList.setType(0);
		playlistRequest.insert(playList, null);
	}

}
