/*
 * Add-to-play-list row of MusicMenu2.createMusicMenu. A click closes the popup first, then opens a
 * new AddToPlayListDialog2 for the stored song, using the context the menu was built with.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.tellevel.kivimusicplayer.pojo.Music;

class MusicAddPlayListCallClick implements View.OnClickListener
{
	final MusicMenu2 menu;
	final PopupWindow window;
	final Context context;
	final Music music;

	MusicAddPlayListCallClick(MusicMenu2 menu, PopupWindow window,
			Context context, Music music)
	{
		this.menu = menu;
		this.window = window;
		this.context = context;
		this.music = music;
	}
	
	@Override
	public void onClick(View v)
	{
		window.dismiss();
		AddToPlayListDialog2 dialog = new AddToPlayListDialog2();
		dialog.createDialog(context, music).show();
	}
}
