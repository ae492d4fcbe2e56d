/*
 * Handles the result of the MusicManager.updateMusic call that DeleteMusicClick starts. On success
 * it first tells the menu caller's callback, then shows a long toast, then calls
 * MusicManager.fetchMusicUrl with a DeleteDbCallback. As a result, the record step runs only after
 * the file step succeeds. On failure it passes a fixed message and code -1 to the caller and shows
 * the fail toast.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import android.widget.Toast;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.manager.MusicManager;
import com.tellevel.kivimusicplayer.pojo.Music;

class DeleteFileCallback implements Callback
{
	final DeleteMusicClick parent;

	DeleteFileCallback(DeleteMusicClick parent)
	{
		this.parent = parent;
	}

	@Override
	public void onSuccess(Object result, String[] params)
	{
		this.onDeleteFileSuccess((Music) result, params);
	}

	public void onDeleteFileSuccess(Music object, String... params)
	{
		// The caller callback is optional. When it is null, only the toast and the next step run.
		if (this.parent.callback != null)
		{
			this.parent.callback.onSuccess(object, params);
		}
		Toast.makeText(
				this.parent.context,
				this.parent.context
						.getResources()
						.getString(
								R.string.kivimusicplayer_delete_music_file_success),
				Toast.LENGTH_LONG).show();

		// delete from db
		MusicManager.getInstance().fetchMusicUrl(object,
				new DeleteDbCallback(this));
	}

	@Override
	public void onFailure(String error, int code)
	{
		if (this.parent.callback != null)
		{
			this.parent.callback.onFailure("can not delete the file", -1);
		}
		Toast.makeText(
				this.parent.context,
				this.parent.context
						.getResources()
						.getString(
								R.string.kivimusicplayer_delete_music_file_fail),
				Toast.LENGTH_LONG).show();
	}

}
