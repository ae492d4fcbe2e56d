/*
 * Wraps a caller's callback around the favorite-playlist query. When the query yields no playlist
 * it creates a favorite one, then forwards the playlist or the failure to the wrapped callback,
 * which may be null.
 */
package com.tellevel.kivimusicplayer.manager;

import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.pojo.PlayList;

class FavoritePlaylistCallback implements Callback {
	final PlaylistManager manager;
	final Callback callback;

	FavoritePlaylistCallback(PlaylistManager manager,
                             Callback callback) {
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public void onSuccess(Object data, String... msg) {
		handleLoaded((PlayList) data, msg);
	}

	public void handleLoaded(PlayList playListData, String... msgs) {
		PlayList playList = playListData;
		// A null result means no type-0 playlist was found, so one is built with the localized
		// favorite name and inserted with no callback; the caller receives this in-memory object
		// whatever the insert's outcome.
		if (playList == null) {
			playList = new PlayList();
			playList.setName(AppContext.getInstance().getContext()
					.getResources()
					.getString(R.string.kivimusicplayer_favorite));
			playList.setType(0);
			manager.playlistRequest.insert(playList, null);
		}

		if (callback != null) {
			callback.onSuccess(playList);
		}
	}

	@Override
	public void onFailure(String error, int errorCode) {
		if (callback != null) {
			callback.onFailure(error, errorCode);
		}
	}
}
