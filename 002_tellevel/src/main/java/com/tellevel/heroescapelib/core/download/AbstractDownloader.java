/*
 * Handles per-task bookkeeping for download back ends. Each lifecycle step (start, queue,
 * progress, pause, resume, complete, delete, error) sets the task's status and hands the task to
 * DownloadManager2. It then calls the task's TaskListener if one is set and, for most steps, sends
 * a DownloadService action so the foreground notification is rebuilt. downloadingTasks and
 * finishedTasks are the shared lists, and completeTask moves a task between them under the
 * object's lock. Writes to DownloadManager2 during progress are throttled per task through
 * lastProgress, while listeners still receive every progress callback.
 */
package com.tellevel.heroescapelib.core.download;

import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.download.DownloadManager2;
import com.liulishuo.filedownloader.exception.FileDownloadGiveUpRetryException;
import com.liulishuo.filedownloader.exception.FileDownloadHttpException;
import com.liulishuo.filedownloader.exception.FileDownloadOutOfSpaceException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractDownloader implements DownloadTaskManager2 {

	private static final String TAG2 = AbstractDownloader.class.getSimpleName();
	
	/** 更新进度的最小字节数：500K */
	protected static final int PROGRESS_UPDATE_BYTES = 512000;
	
	/** 正在下载的任务列表 */
	protected List<DownloadTask2> downloadingTasks = new ArrayList<DownloadTask2>();

	/** 已完成的任务列表 */
	protected List<DownloadTask2> finishedTasks = new ArrayList<DownloadTask2>();
	
	/** 上次更新任务记录时的进度值 */
	private Map<DownloadTask2, Integer> lastProgress = new HashMap<DownloadTask2, Integer>();
	
	/**
	 * Starts loading stored active and finished tasks from DownloadManager2. Each callback is
	 * given this instance; when they run is up to DownloadManager2.
	 */
	public AbstractDownloader() {
		DownloadManager2.getInstance().loadActiveTasks(new ActiveTasksLoadCallback(this));
		DownloadManager2.getInstance().loadFinishedTasks(new FinishedTasksLoadCallback(this));
	}
	
	protected abstract void recoverTasks();
	/**
	 * 任务开始的调用
	 */
	protected void startTask(DownloadTask2 task) {
		// The status is set before the DownloadManager2 call, so the task passed there already
		// carries DOWNLOADING; then onStart runs and a START action refreshes the notification.
		task.setStatus(DownloadTask2.TaskStatus.DOWNLOADING);
		DownloadManager2.getInstance().pause(task, null);

		if (task.getListener() != null) {
			task.getListener().onStart(task);
		}
		DownloadService.sendAction(AppContext.getInstance().context, DownloadService.ACTION_DOWNLOAD_START, task.getTaskId());
	}

	protected void queueTask(DownloadTask2 task) {
		// Unlike startTask, no service action is sent, so the notification only changes on a later
		// action.
		task.setStatus(DownloadTask2.TaskStatus.WAITING);
		DownloadManager2.getInstance().pause(task, null);

		if (task.getListener() != null) {
			task.getListener().onPending(task);
		}
	}

	/**
	 * 下载过程中的进度回调
	 */
	protected void updateProgress(DownloadTask2 task, int soFarBytes, int totalBytes) {
		// Any status other than DOWNLOADING counts as a transition, so the first progress callback
		// after queueTask or resumeTask2 switches the task to DOWNLOADING and writes it.
		final boolean needNotify = task.getStatus() != DownloadTask2.TaskStatus.DOWNLOADING;
		task.setTotalBytes(totalBytes);
		task.setBytesDownloaded(soFarBytes);
		
		// 状态变为下载中时更新一次任务记录，之后每下载超过500K的数据更新一次
		if(needNotify) {
			task.setStatus(DownloadTask2.TaskStatus.DOWNLOADING);
			DownloadManager2.getInstance().pause(task, null);
			lastProgress.put(task, 0);
		} else {
			Integer progress = lastProgress.get(task);
			if(progress != null) {
				// Example: with a stored 0, 512000 bytes do not write; 600000 do, storing 600000,
				// and the next write then needs more than 1112000.
				if (soFarBytes - progress > PROGRESS_UPDATE_BYTES) {
					lastProgress.put(task, soFarBytes);
					DownloadManager2.getInstance().pause(task, null);
				}
			} else {
				// A task already DOWNLOADING without an entry, as after startTask (which never
				// touches lastProgress), gets a baseline of 0 without a write.
				lastProgress.put(task, 0);
			}
		}
		
		// 不要放入上面那段逻辑
		if (task != null && task.getListener() != null) {
			task.getListener().onProgress(task, totalBytes, soFarBytes, true);
		}
	}

	/**
	 * Only marks PAUSED, hands the task to DownloadManager2 and notifies onPause and the service;
	 * nothing here stops the transfer itself.
	 */
	protected void pauseTask2(DownloadTask2 task) {
		task.setStatus(DownloadTask2.TaskStatus.PAUSED);
		DownloadManager2.getInstance().pause(task, null);

		if (task != null && task.getListener() != null) {
			task.getListener().onPause(task);
		}
		DownloadService.sendAction(AppContext.getInstance().context, DownloadService.ACTION_DOWNLOAD_PAUSE, task.getTaskId());
	}

	/**
	 * Goes back to WAITING rather than DOWNLOADING; the next updateProgress call switches it to
	 * DOWNLOADING. No listener method is called.
	 */
	protected void resumeTask2(DownloadTask2 task) {
		task.setStatus(DownloadTask2.TaskStatus.WAITING);
		DownloadManager2.getInstance().pause(task, null);
		DownloadService.sendAction(AppContext.getInstance().context, DownloadService.ACTION_DOWNLOAD_RESUME, task.getTaskId());
	}
	
	protected void completeTask(DownloadTask2 task) {
		Logger.debug(TAG2, "onDownloadSuccess");

		// Under the object lock the task leaves downloadingTasks and is inserted at index 0, so
		// finishedTasks is ordered newest first.
		synchronized (this) {
			downloadingTasks.remove(task);
			finishedTasks.add(0, task);
			task.setStatus(DownloadTask2.TaskStatus.COMPLETED);
			// expectedSize receives the completion time in milliseconds here, not a byte count.
			task.setExpectedSize(System.currentTimeMillis());
			// 总字节数未知时取已下载文件的大小
			if (task.getTotalBytes() <= 0) {
				File file = new File(task.getFilePath());
				if (file.exists()) {
					task.setTotalBytes(file.length());
				}
			}
			DownloadManager2.getInstance().download(task, null);
		}
		// The service action and onSuccess run after the lock is released.
		DownloadService.sendAction(AppContext.getInstance().context, DownloadService.ACTION_DOWNLOAD_FINISH, task.getTaskId());
		// 下载成功回调
		if (task.getListener() != null) {
			task.getListener().onSuccess(task);
		}
	}

	/**
	 * 删除下载任务
	 */
	protected void deleteTask2(DownloadTask2 task) {
		// Status, lists and listener are left unchanged. Only DownloadManager2.resume is called
		// with the task, and the DELETE action refreshes the notification.
		DownloadManager2.getInstance().resume(task, null);
		DownloadService.sendAction(AppContext.getInstance().context, DownloadService.ACTION_DOWNLOAD_DELETE, task.getTaskId());
	}
	
	/**
	 * Maps the exception class to an ErrorType: out of space gives OUT_OF_SPACE, an HTTP error or
	 * a given-up retry gives RETRY_LATER, and anything else, including null, gives UNKNOWN_ERROR.
	 * FAILED is stored even without a listener, and no service action is sent.
	 */
	protected void handleError(DownloadTask2 task, Throwable e) {
		task.setStatus(DownloadTask2.TaskStatus.FAILED);
		DownloadManager2.getInstance().pause(task, null);
		if (task.getListener() != null) {
			if (e instanceof FileDownloadOutOfSpaceException) {
				/** 空间不足 */
				task.getListener().onError(task, e, DownloadTask2.ErrorType.OUT_OF_SPACE, true);
			} else if (e instanceof FileDownloadHttpException
					|| e instanceof FileDownloadGiveUpRetryException) {
				/** HTTP异常或放弃重试 */
				task.getListener().onError(task, e, DownloadTask2.ErrorType.RETRY_LATER, true);
			} else {
				/** 其他异常 */
				task.getListener().onError(task, e, DownloadTask2.ErrorType.UNKNOWN_ERROR, true);
			}
		}
	}
}
