/*
 * Download row of the player menu. A click closes the popup and dispatches event 20001 with the
 * song as payload and 0 as the first long. That value is the only difference from
 * MusicAudioDownloadClick, which sends 1.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import android.view.View;
import android.widget.PopupWindow;

import com.tellevel.heroescapelib.event.EventDispatcher;
import com.tellevel.kivimusicplayer.pojo.Music;

class MusicDownloadClick implements View.OnClickListener
{
	final MusicPlayerMenu menu;
	final PopupWindow window;
	final Music music;

	MusicDownloadClick(MusicPlayerMenu menu, PopupWindow window, Music music)
	{
		this.menu = menu;
		this.window = window;
		this.music = music;
	}

	@Override
	public void onClick(View v)
	{
		window.dismiss();
		EventDispatcher.getInstance().dispatchEvent(
				20001, 0L, 0L, music);
	}
}
