/*
 * Add-to-play-list row of MusicPlayerMenu.createPlayListMenu. A click closes the popup, then shows
 * a new AddToPlayListDialog2 for the stored song with the stored context. It works like
 * MusicAddPlayListClick but holds a MusicPlayerMenu.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.tellevel.kivimusicplayer.pojo.Music;

class PlayListClick implements View.OnClickListener
{
	final MusicPlayerMenu menu;
	final PopupWindow window;
	final Context context;
	final Music music;

	PlayListClick(MusicPlayerMenu menu, PopupWindow window, Context context,
			Music music)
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
