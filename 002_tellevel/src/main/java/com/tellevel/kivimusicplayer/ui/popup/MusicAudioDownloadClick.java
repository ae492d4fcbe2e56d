/*
 * Audio download row of the player menu. A click closes the popup and dispatches event 20001 with
 * the song as payload. The first long is 1, where MusicDownloadClick sends 0 for the other
 * download row.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import android.view.View;
import android.widget.PopupWindow;

import com.tellevel.heroescapelib.event.EventDispatcher;
import com.tellevel.kivimusicplayer.pojo.Music;

class MusicAudioDownloadClick implements View.OnClickListener
{
	final MusicPlayerMenu menu;
	final PopupWindow window;
	final Music music;

	MusicAudioDownloadClick(MusicPlayerMenu menu, PopupWindow window,
			Music music)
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
				20001, 1L, 0L, music);
	}

}
