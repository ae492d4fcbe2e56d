/*
 * Middle step of the song delete chain. It takes the Music reported to a DeleteFileCallback by
 * MusicManager.fetchMusicUrl and passes it to MusicManager.fetchMusic with a
 * DeleteDbResultCallback, which shows the final toast.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivimusicplayer.manager.MusicManager;
import com.tellevel.kivimusicplayer.pojo.Music;

class DeleteDbCallback implements Callback
{
	final DeleteFileCallback parent;

	DeleteDbCallback(DeleteFileCallback parent)
	{
		this.parent = parent;
	}

	@Override
	public void onSuccess(Object result, String[] params)
	{
		this.deleteFromDb((Music) result, params);
	}

	public void deleteFromDb(Music object, String... params)
	{
		// A null result ends the chain here, with no toast and no event.
		if (object != null)
		{
			MusicManager.getInstance().fetchMusic(object,
					new DeleteDbResultCallback(this));
		}

	}

	@Override
	public void onFailure(String error, int code)
	{
	}

}
