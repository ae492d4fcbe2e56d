/*
 * Android service that keeps one ongoing foreground notification summarizing downloads. Callers
 * start it through sendAction with an action string and a task id. onStartCommand either refreshes
 * its copy of the downloading list from DownloadTaskManager2.DEFAULT or, for FINISH, appends the
 * matching finished task to its own list. It then posts a ForegroundNotifier, which calls
 * buildSmallView and buildBigView; those fill RemoteViews through updateViews from the two lists
 * held here. finishedTasks lives only as long as this service instance, so the "done/total" count
 * restarts when the service is recreated.
 */
package com.tellevel.heroescapelib.core.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.widget.RemoteViews;

import com.tellevel.kivi.R;
import com.tellevel.heroescapelib.core.AppExecutor;
import com.tellevel.heroescapelib.device.Logger;

import java.util.ArrayList;
import java.util.List;

public class DownloadService extends Service {
	/**
	 * onStartCommand matches these with equals; an intent with any other action does nothing but
	 * still returns START_STICKY.
	 */
	public static final String ACTION_DOWNLOAD_START = "com.tellevel.heroescapelib.download.ACTION.DOWNLOAD_START";
	public static final String ACTION_DOWNLOAD_PAUSE = "com.tellevel.heroescapelib.download.ACTION.DOWNLOAD_PAUSE";
	public static final String ACTION_DOWNLOAD_RESUME = "com.tellevel.heroescapelib.download.ACTION.DOWNLOAD_RESUME";
	public static final String ACTION_DOWNLOAD_FINISH = "com.tellevel.heroescapelib.download.ACTION.DOWNLOAD_FINISH";
	public static final String ACTION_DOWNLOAD_DELETE = "com.tellevel.heroescapelib.download.ACTION.DOWNLOAD_DELETE";
	public static final String ACTION_DOWNLOAD_ERROR = "com.tellevel.heroescapelib.download.ACTION.DOWNLOAD_ERROR";
	
	private static final String TAG = DownloadService.class.getSimpleName();
	/**
	 * Same value as the id ForegroundNotifier passes to startForeground.
	 */
	private static final int NOTIFICATION_ID = 2;
	/**
	 * Stays null until the first action other than FINISH; updateViews treats null the same as
	 * empty.
	 */
	private List<DownloadTask2> downloadingTasks;
	private List<DownloadTask2> finishedTasks = new ArrayList<DownloadTask2>();
	/**
	 * Created lazily once and reused, so every post rewrites the texts of the same RemoteViews
	 * objects.
	 */
	private RemoteViews smallRemoteViews;
	private RemoteViews bigRemoteViews2;
	
	/**
	 * Each call creates the service or delivers to the running instance. The id travels in the
	 * downloadTaskId extra, which only FINISH reads.
	 */
	public static void sendAction(Context context, String action, int taskId) {
		Intent intent = new Intent(context, DownloadService.class);
		intent.putExtra("downloadTaskId", taskId);
		intent.setAction(action);
		context.startService(intent);
	}
	
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; all communication goes through start intents.
		return null;
	}
	
	@Override
	public boolean stopService(Intent intent) {
		// Drops the foreground state and removes the notification before the normal stop.
		stopForeground(true);
		return super.stopService(intent);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// With START_STICKY the system may restart the service after killing it and deliver a null
		// intent; that case does nothing here.
		if (intent != null) {
			String action = intent.getAction();
			if (ACTION_DOWNLOAD_START.equals(action)) {
				downloadingTasks = DownloadTaskManager2.DEFAULT.getDownloadingTasks2();
				postForegroundNotification();
			} else if (ACTION_DOWNLOAD_PAUSE.equals(action)) {
				downloadingTasks = DownloadTaskManager2.DEFAULT.getDownloadingTasks2();
				postForegroundNotification();
			} else if (ACTION_DOWNLOAD_RESUME.equals(action)) {
				downloadingTasks = DownloadTaskManager2.DEFAULT.getDownloadingTasks2();
				postForegroundNotification();
			} else if (ACTION_DOWNLOAD_FINISH.equals(action)) {
				// -1 when the extra is absent; addFinishedTask then adds nothing unless some task
				// has that id.
				int taskId = intent.getIntExtra("downloadTaskId", -1);
				addFinishedTask(taskId);
				postForegroundNotification();
			} else if (ACTION_DOWNLOAD_DELETE.equals(action)) {
				downloadingTasks = DownloadTaskManager2.DEFAULT.getDownloadingTasks2();
				postForegroundNotification();
			} else if (ACTION_DOWNLOAD_ERROR.equals(action)) {
				downloadingTasks = DownloadTaskManager2.DEFAULT.getDownloadingTasks2();
				postForegroundNotification();
			}
		}
		return START_STICKY;
	}
	
	/**
	 * Linear search of the manager's finished list by id. The first match is appended to this
	 * service's list and the search stops; no match adds nothing.
	 */
	private void addFinishedTask(int taskId) {
		List<DownloadTask2> finishedTasks2 = DownloadTaskManager2.DEFAULT.getFinishedTasks2();
		for (DownloadTask2 finishedTask : finishedTasks2) {
			if (finishedTask.getTaskId() == taskId) {
				finishedTasks.add(finishedTask);
				break;
			}
		}
	}
	
	private void postForegroundNotification() {
		// The notification is built and posted on AppExecutor's main handler, not inside
		// onStartCommand.
		AppExecutor.getInstance().getMainHandler().post(new ForegroundNotifier(this));
	}
	
	/**
	 * Called from ForegroundNotifier on the main thread each time it runs. The layout is inflated
	 * once, and its texts are rewritten on every call.
	 */
	final RemoteViews buildSmallView() {
		if (smallRemoteViews == null) {
			smallRemoteViews = new RemoteViews(getPackageName(), R.layout.remote_view_download_small);
		}
		updateViews(smallRemoteViews);
		return smallRemoteViews;
	}
	
	final RemoteViews buildBigView() {
		if (bigRemoteViews2 == null) {
			bigRemoteViews2 = new RemoteViews(getPackageName(), R.layout.remote_view_download_small);
		}
		updateViews(bigRemoteViews2);
		return bigRemoteViews2;
	}
	
	/**
	 * Example: tasks A DOWNLOADING and B PAUSED, with 3 tasks in finishedTasks here, show "A" and
	 * "3/5". Paused and failed counts appear only when no task is DOWNLOADING or WAITING, e.g. "1
	 * <download_task> <paused> ".
	 */
	private void updateViews(RemoteViews remoteViews) {
		if (downloadingTasks != null && downloadingTasks.size() > 0) {
			String currentDownloadObjs = "";
			List<DownloadTask2> pausedObjs = new ArrayList<DownloadTask2>();
			List<DownloadTask2> errorObjs = new ArrayList<DownloadTask2>();
			boolean haveNoTasksRunning = true;
			for (int i = 0; i < downloadingTasks.size(); i++) {
				DownloadTask2 task = downloadingTasks.get(i);
				if (task.getStatus() == DownloadTask2.TaskStatus.DOWNLOADING || task.getStatus() == DownloadTask2.TaskStatus.WAITING) {
					// A comma goes before every running title except the first one.
					currentDownloadObjs += (currentDownloadObjs.isEmpty() ? "" : ",") + task.getTitle();
					haveNoTasksRunning = false;
				} else if (task.getStatus() == DownloadTask2.TaskStatus.PAUSED) {
					pausedObjs.add(task);
				} else if (task.getStatus() == DownloadTask2.TaskStatus.FAILED) {
					errorObjs.add(task);
				}
			}
			// 没有下载中的任务
			if (haveNoTasksRunning) {
				// The titles string is still empty at this point, so the counts start it.
				// COMPLETED tasks still in the list count only toward the total.
				if (pausedObjs != null && pausedObjs.size() > 0) {
					currentDownloadObjs += pausedObjs.size() + " " + getResources().getString(R.string.download_task) + " "
							+ getResources().getString(R.string.paused) + " ";
				}
				if (errorObjs != null && errorObjs.size() > 0) {
					currentDownloadObjs += errorObjs.size() + " " + getResources().getString(R.string.download_task) + " "
							+ getResources().getString(R.string.download_error) + " ";
				}
			}
			String downloadProcess = finishedTasks.size() + "/" + (finishedTasks.size() + downloadingTasks.size());
			remoteViews.setTextViewText(R.id.tvDownloadProcessTitle, getResources().getString(R.string.downloading_progress));
			remoteViews.setTextViewText(R.id.tvCurrentDownloadObjs, currentDownloadObjs);
			remoteViews.setTextViewText(R.id.tvDownloadProcess, downloadProcess);
		} else {
			// A null or empty list shows download_complete and clears the count; the title view
			// keeps whatever it showed before.
			Logger.info(TAG, "downloadingTasks is empty!");
			remoteViews.setTextViewText(R.id.tvCurrentDownloadObjs, getResources().getString(R.string.download_complete));
			remoteViews.setTextViewText(R.id.tvDownloadProcess, "");
		}
	}
	
}
