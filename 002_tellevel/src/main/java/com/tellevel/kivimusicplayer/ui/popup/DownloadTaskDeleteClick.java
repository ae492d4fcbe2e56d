package com.tellevel.kivimusicplayer.ui.popup;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.tellevel.heroescapelib.core.download.DownloadTask2;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.download.DownloadManager2;

/**
 * Delete row of the download-task menu. The task's record is deleted through DownloadManager2.
 * DeleteCallback receives this click, so it can reach its callback and context fields.
 */
class DownloadTaskDeleteClick implements View.OnClickListener
{

	final MusicMenu2 menu;
	final PopupWindow window;
	final DownloadTask2 downloadTask;
	final Callback callback;
	final Context context;

	DownloadTaskDeleteClick(MusicMenu2 menu, PopupWindow window,
			DownloadTask2 downloadTask, Callback callback, Context context)
	{
		this.menu = menu;
		this.window = window;
		this.downloadTask = downloadTask;
		this.callback = callback;
		this.context = context;
	}

	@Override
	public void onClick(View v)
	{
		this.window.dismiss();

		DownloadManager2.getInstance().resume(this.downloadTask,
				new DeleteCallback(this));
	}
}
