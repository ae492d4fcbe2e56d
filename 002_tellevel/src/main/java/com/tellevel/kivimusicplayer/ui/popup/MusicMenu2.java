/*
 * Builds the list popups for songs and download tasks. Each of the three factory methods inflates
 * the same layout, looks up its add-to-play-list text and delete row, wraps the layout in a
 * focusable PopupWindow and attaches one listener per row. Every listener holds the window and
 * dismisses it before acting. The methods only return the window; the caller must show it.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.tellevel.heroescapelib.core.download.DownloadTask2;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.device.DeviceInfo;
import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.PlayList;

/**
 * 音乐菜单
 * 
 */
public class MusicMenu2
{
	/**
	 * Popup for a song inside a play list. Add opens the play-list dialog. Delete removes the song
	 * from playList only, with callback passed on to PlaylistManager.
	 */
	public PopupWindow createPlayListMusicMenu(final Context context,
			final Music music, final PlayList playList,
			final Callback<PlayList> callback)
	{
		// Inflating with a null root drops the layout root's own layout_* attributes, so the
		// window size comes only from the PopupWindow constructor.
		View menu = LayoutInflater.from(context).inflate(
				R.layout.music_opreate_popwindow_layout, null);
		// Both ids must exist in the layout; a missing one gives null and a NullPointerException
		// at setOnClickListener.
		View addToPlayListText = menu
				.findViewById(R.id.tvAddToPlayList);
		View deleteLayout = menu.findViewById(R.id.llDelete);
		// 构造一个PopupWindow
		PopupWindow window = new PopupWindow(menu, LayoutParams.WRAP_CONTENT,
				DeviceInfo.dpToPx(context, 80.0F), true);
		// The window is focusable because of the last constructor argument. With a background
		// drawable set, PopupWindow closes on touches outside it, and the transparent drawable
		// keeps the layout's own look.
		window.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.total_transparent_bg));
		addToPlayListText.setOnClickListener(new MusicAddPlayListClick(this,
				window, context, music));
		// add delete operation.
		deleteLayout.setOnClickListener(new DeleteFromPlayListClick(this,
				window, playList, music, callback));

		return window;
	}

	/**
	 * 创建音乐操作列表
	 */
	public PopupWindow createMusicMenu(final Context context,
			final Music music, final Callback<Music> callback)
	{
		View menu = LayoutInflater.from(context).inflate(
				R.layout.music_opreate_popwindow_layout, null);
		View addToPlayListText = menu
				.findViewById(R.id.tvAddToPlayList);
		// The delete row starts DeleteMusicClick's chain. callback hears only the outcome of the
		// file step, not the record step that follows it.
		View deleteLayout = menu.findViewById(R.id.llDelete);
		// 构造一个PopupWindow
		PopupWindow window = new PopupWindow(menu, LayoutParams.WRAP_CONTENT,
				DeviceInfo.dpToPx(context, 80.0F), true);
		window.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.total_transparent_bg));
		addToPlayListText.setOnClickListener(new MusicAddPlayListCallClick(
				this, window, context, music));

		// add delete operation.
		deleteLayout.setOnClickListener(new DeleteMusicClick(this, window,
				music, callback, context));

		return window;
	}

	/**
	 * 下载任务
	 */
	public PopupWindow createDownloadTaskMenu(final Context context,
			final DownloadTask2 downloadTask,
			final Callback<DownloadTask2> callback)
	{
		// Menu for a download task. Add-to-play-list converts the task to a Music first. Delete
		// deletes the task's record through DownloadManager2.
		View menu = LayoutInflater.from(context).inflate(
				R.layout.music_opreate_popwindow_layout, null);
		View addToPlayListText = menu
				.findViewById(R.id.tvAddToPlayList);
		View deleteLayout = menu.findViewById(R.id.llDelete);
		// 构造一个PopupWindow
		PopupWindow window = new PopupWindow(menu, LayoutParams.WRAP_CONTENT,
				DeviceInfo.dpToPx(context, 80.0F), true);
		window.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.total_transparent_bg));
		// The task becomes a Music only when this row is clicked, not when the menu is built.
		addToPlayListText
				.setOnClickListener(new DownloadTaskAddToPlayListClick(this,
						window, downloadTask, context));

		// add delete operation.
		deleteLayout.setOnClickListener(new DownloadTaskDeleteClick(this,
				window, downloadTask, callback, context));

		return window;
	}
}
