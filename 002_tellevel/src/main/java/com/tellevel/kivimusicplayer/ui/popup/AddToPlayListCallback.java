/*
 * Shows a short toast for the outcome of adding a song to a play list. A success result is cast to
 * PlayList and passed to onAddSuccess; a failure shows the fail string and drops the error text
 * and code. Both toasts get their context through the stored AddToPlayListClick's adapter.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import android.widget.Toast;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.pojo.PlayList;

class AddToPlayListCallback implements Callback
{
	final AddToPlayListClick onAddSuccess;

	AddToPlayListCallback(AddToPlayListClick onAddSuccess)
	{
		this.onAddSuccess = onAddSuccess;
	}

	@Override
	public void onSuccess(Object result, String[] params)
	{
		// The cast throws ClassCastException if the result is neither a PlayList nor null.
		this.onAddSuccess((PlayList) result, params);
	}

	public void onAddSuccess(PlayList result, String... params)
	{
		Toast.makeText(
				this.onAddSuccess.adapter.context,
				this.onAddSuccess.adapter.context.getResources().getString(
						R.string.kivimusicplayer_add_to_play_list_success),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFailure(String error, int code)
	{
		Toast.makeText(
				this.onAddSuccess.adapter.context,
				this.onAddSuccess.adapter.context.getResources().getString(
						R.string.kivimusicplayer_add_to_play_list_fail),
				Toast.LENGTH_SHORT).show();
	}

}
