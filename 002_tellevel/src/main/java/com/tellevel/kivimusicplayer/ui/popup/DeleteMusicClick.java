/*
 * Delete row of the song menu from MusicMenu2.createMusicMenu. A click closes the popup and starts
 * the delete chain with MusicManager.updateMusic. The callback and context are kept in fields
 * because DeleteFileCallback and the later callbacks read them through their parent links.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivimusicplayer.manager.MusicManager;
import com.tellevel.kivimusicplayer.pojo.Music;

class DeleteMusicClick implements View.OnClickListener
{
	final MusicMenu2 menu;
	final PopupWindow window;
	final Music music;
	final Callback callback;
	final Context context;

	DeleteMusicClick(MusicMenu2 menu, PopupWindow window, Music music,
			Callback callback, Context context)
	{
		this.menu = menu;
		this.window = window;
		this.music = music;
		this.callback = callback;
		this.context = context;
	}

	@Override
	public void onClick(View v)
	{
		this.window.dismiss();
		MusicManager.getInstance().updateMusic(music,
				new DeleteFileCallback(this));
	}
}
