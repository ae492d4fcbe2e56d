/*
 * Add-to-play-list row of the download-task menu. A click closes the popup and builds a Music from
 * the DownloadTask2 with Music.createAndMappingMusicByDownloadTask. It then shows an
 * AddToPlayListDialog2 for that song, so the dialog receives a Music rather than the task.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.tellevel.heroescapelib.core.download.DownloadTask2;
import com.tellevel.kivimusicplayer.pojo.Music;

class DownloadTaskAddToPlayListClick implements View.OnClickListener
{

	final MusicMenu2 menu;
	final PopupWindow window;
	final DownloadTask2 downloadTask;
	final Context context;

	DownloadTaskAddToPlayListClick(MusicMenu2 menu, PopupWindow window,
			DownloadTask2 downloadTask, Context context)
	{
		this.menu = menu;
		this.window = window;
		this.downloadTask = downloadTask;
		this.context = context;
	}

	@Override
	public void onClick(View v)
	{
		this.window.dismiss();
		Music music = Music.createAndMappingMusicByDownloadTask(this.downloadTask);
		AddToPlayListDialog2 dialog=new AddToPlayListDialog2();
		dialog.createDialog(this.context, music).show();
	}
}
