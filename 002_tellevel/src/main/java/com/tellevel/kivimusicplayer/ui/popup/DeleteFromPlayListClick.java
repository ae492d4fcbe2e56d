/*
 * Delete row of the play-list song menu built by MusicMenu2.createPlayListMusicMenu. A click
 * closes the popup and then asks PlaylistManager to remove the song from the stored play list. The
 * caller's callback is passed straight through, so this class shows no toast of its own.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import android.view.View;
import android.widget.PopupWindow;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivimusicplayer.manager.PlaylistManager;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.PlayList;

class DeleteFromPlayListClick implements View.OnClickListener
{

	final MusicMenu2 menu;
	final PopupWindow window;
	final PlayList playList;
	final Music music;
	final Callback callback;

	DeleteFromPlayListClick(MusicMenu2 menu, PopupWindow window,
			PlayList playList, Music music, Callback callback)
	{
		this.menu = menu;
		this.window = window;
		this.playList = playList;
		this.music = music;
		this.callback = callback;
	}

	@Override
	public void onClick(View v)
	{
		window.dismiss();

		PlaylistManager.getInstance().removeMusicFromPlaylist(playList, music,
				this.callback);
	}
}
