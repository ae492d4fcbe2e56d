/*
 * Builds the popups shown in the player: one with download rows for a song, and one with only an
 * add-to-play-list row. Both inflate the same player layout, hide the rows they don't use, and
 * wrap the layout in a focusable, fixed-size PopupWindow with a transparent background. The
 * download rows dispatch events through their click classes; the add row opens the play-list
 * dialog.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.device.DeviceInfo;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.PlayList;

public class MusicPlayerMenu
{
	/**
	 * Log tag taken from the class's simple name.
	 */
	private final static String TAG = MusicPlayerMenu.class.getSimpleName();

	/**
	 * 创建音乐操作列表
	 * 
	 * @return the popup window, or null when music is null
	 */
	public PopupWindow createMusicMenu(Context context, Music music,
			Callback<PlayList> callback)
	{
		PopupWindow window = null;
		// A null song gives a null window after logging, so callers must check before showing it.
		if (music == null)
		{
			Logger.error(TAG, "music is null~");
			return window;
		}
		View menu = LayoutInflater.from(context).inflate(
				R.layout.music_in_player_opreate_popwindow_layout,
				null);

		// add play list
		View addToPlayList = menu
				.findViewById(R.id.llAddToPlayList);
		// The add row is hidden here; createPlayListMenu offers it instead.
		addToPlayList.setVisibility(View.GONE);

		// download video
		View downloadVideo = menu.findViewById(R.id.llDownload);
		View downloadAudio = menu
				.findViewById(R.id.llAudioDownload);
		TextView tvDownload = (TextView) menu
				.findViewById(R.id.tvDownload);
		TextView tvAudioDownload = (TextView) menu
				.findViewById(R.id.tvAudioDownload);

		// add complete icon
		View ivDownLoadComplete = menu
				.findViewById(R.id.ivCompleteIcon);
		View ivAudioDownLoadComplete = menu
				.findViewById(R.id.ivAudioCompleteIcon);

		// create customer popwindow
		window = new PopupWindow(menu, DeviceInfo.dpToPx(context, 140.0F),
				DeviceInfo.dpToPx(context, 80.0F), true);
		window.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.total_transparent_bg));

		// A pathType of 0 hides the video complete icon and leaves both rows enabled. Any other
		// pathType marks the row that matches formatType as done: 0 greys and disables the video
		// row, 1 does the same for the audio row, and other values change nothing. Example:
		// pathType 1 with formatType 1 shows the audio check, greys its text and disables
		// llAudioDownload.
		if (music.getPathType() == 0)
		{
			ivDownLoadComplete.setVisibility(View.GONE);
		}
		else
		{
			if (music.getFormatType() == 0)
			{
				ivDownLoadComplete.setVisibility(View.VISIBLE);
				tvDownload
						.setTextColor(context.getResources().getColor(
								R.color.kivimusicplayer_sub_text_color2));
				downloadVideo.setEnabled(false);
			}
			else if (music.getFormatType() == 1)
			{
				ivAudioDownLoadComplete.setVisibility(View.VISIBLE);
				tvAudioDownload
						.setTextColor(context.getResources().getColor(
								R.color.kivimusicplayer_sub_text_color2));
				// Click listeners are still set below on disabled rows, but a disabled view
				// delivers no clicks, so a finished download can't be requested again from this
				// menu.
				downloadAudio.setEnabled(false);
			}
		}

		// download music file click
		downloadVideo.setOnClickListener(new MusicDownloadClick(this, window,
				music));

		// download audio file click
		downloadAudio.setOnClickListener(new MusicAudioDownloadClick(this,
				window, music));

		return window;
	}

	/**
	 * 创建播放列表操作菜单
	 */
	public PopupWindow createPlayListMenu(Context context, Music music,
			Callback<PlayList> callback)
	{
		// This menu looks up tvAddToPlayList, the text inside the add row, and only that text gets
		// the click listener. createMusicMenu hides llAddToPlayList instead.
		View menu = LayoutInflater.from(context).inflate(
				R.layout.music_in_player_opreate_popwindow_layout,
				null);

		// add play list
		View addToPlayList = menu
				.findViewById(R.id.tvAddToPlayList);

		// download video
		View downloadVideo = menu.findViewById(R.id.llDownload);
		View downloadAudio = menu
				.findViewById(R.id.llAudioDownload);
		// Both download rows are gone, so the add row is the only one left.
		downloadVideo.setVisibility(View.GONE);
		downloadAudio.setVisibility(View.GONE);

		PopupWindow window = new PopupWindow(menu,
				DeviceInfo.dpToPx(context, 140.0F), DeviceInfo.dpToPx(context, 50.0F),
				true);
		window.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.total_transparent_bg));
		// add into play list
		addToPlayList.setOnClickListener(new PlayListClick(this, window,
				context, music));

		return window;
	}
}
