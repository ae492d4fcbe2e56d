/*
 * Last step of the song delete chain. On success it shows the long record-delete success toast and
 * dispatches event 20004; on failure it shows the fail toast. The context is reached through three
 * parent links: DeleteDbCallback, then DeleteFileCallback, then the DeleteMusicClick that started
 * the delete.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import android.widget.Toast;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.event.EventDispatcher;
import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.pojo.Music;

class DeleteDbResultCallback implements Callback
{

	final DeleteDbCallback parent;

	DeleteDbResultCallback(DeleteDbCallback parent)
	{
		this.parent = parent;
	}

	@Override
	public void onSuccess(Object result, String[] params)
	{
		this.onDbDeleted((Music) result, params);
	}

	public void onDbDeleted(Music object, String... params)
	{
		Toast.makeText(
				this.parent.parent.parent.context,
				this.parent.parent.parent.context
						.getResources()
						.getString(
								R.string.kivimusicplayer_delete_music_db_success),
				Toast.LENGTH_LONG).show();

		// The event is sent after the toast, with two zero longs and no payload. It is not sent on
		// failure.
		EventDispatcher.getInstance().dispatchEvent(
				20004, 0L, 0L, null);
	}

	@Override
	public void onFailure(String error, int code)
	{
		Toast.makeText(
				this.parent.parent.parent.context,
				this.parent.parent.parent.context
						.getResources()
						.getString(
								R.string.kivimusicplayer_delete_music_db_fail),
				Toast.LENGTH_LONG).show();
	}
}
