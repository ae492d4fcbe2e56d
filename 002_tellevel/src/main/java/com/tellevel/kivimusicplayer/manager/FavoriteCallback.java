/*
 * Receives the favorite playlist once it is loaded and applies one pending change to it. Depending
 * on the favorite flag fixed at construction, it adds or removes the stored music through
 * PlaylistManager and passes itself into AddFavoriteCallback or RemoveFavoriteCallback, which
 * report the result.
 */
package com.tellevel.kivimusicplayer.manager;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.PlayList;

class FavoriteCallback implements Callback {
	final MusicManager manager;
	final boolean favorite;
	final Music music;

	FavoriteCallback(MusicManager manager, boolean favorite, Music music) {
		this.manager = manager;
		this.favorite = favorite;
		this.music = music;
	}

	@Override
	public void onSuccess(Object data, String... msg) {
		updateFavorite((PlayList) data, msg);
	}

	@Override
	public void onFailure(String error, int errorCode) {
	}

	/**
	 * The playlist must be non-null because both branches read its music list; a failed load is
	 * ignored, so no change is applied in that case.
	 */
	public void updateFavorite(PlayList playList, String... msg) {
		if (favorite) {
			PlaylistManager.getInstance().addMusicToPlaylist(playList, music, new AddFavoriteCallback(this));
		} else {
			PlaylistManager.getInstance().removeMusicFromPlaylist(playList, music, new RemoveFavoriteCallback(this));
		}
	}
}
