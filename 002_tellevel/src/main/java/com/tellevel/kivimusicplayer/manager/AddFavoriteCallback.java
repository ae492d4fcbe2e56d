/*
 * Ends the add-to-favorites chain. A successful playlist update dispatches event 4001 with zero
 * arguments and ignores the returned playlist and messages, while a failure triggers nothing.
 */
package com.tellevel.kivimusicplayer.manager;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.event.EventDispatcher;
import com.tellevel.kivimusicplayer.pojo.PlayList;

class AddFavoriteCallback implements Callback {
	final FavoriteCallback callback;

	AddFavoriteCallback(FavoriteCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onSuccess(Object data, String... msg) {
		notifyChanged((PlayList) data, msg);
	}

	@Override
	public void onFailure(String error, int errorCode) {

	}

	public void notifyChanged(PlayList msg, String... msgs) {
		EventDispatcher.getInstance().dispatchEvent(4001, 0, 0, null);
	}
}
