/*
 * Runs downloads through Android's system DownloadManager and reports their state to each task's
 * listener. The singleton is built when the class loads, and its constructor registers one
 * DownloadChangeObserver in two ways: as a content observer on the downloads URI, and through its
 * receiver field for the download-complete broadcast. createTask enqueues a request and records
 * the task in downloadTasks. Each broadcast or content change makes the observer query the system
 * for every recorded task, update sizes and status, fire listener callbacks, and drop tasks that
 * succeeded or failed. The singleton's monitor guards the list.
 */
package com.tellevel.heroescapelib.core.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.core.AppExecutor;
import com.tellevel.heroescapelib.device.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ForegroundNotifier {
    private final static String TAG = ForegroundNotifier.class.getSimpleName();
    /**
     * Created eagerly, so AppContext must already hold a context when this class is first used.
     */
    private static ForegroundNotifier INSTANCE = new ForegroundNotifier();
    /**
     * Tasks still being watched; queryTaskStatus removes the ones that succeed or fail.
     */
    private List<DownloadTask> downloadTasks = new ArrayList<>();
    private DownloadManager downloadManager = null;

    public static ForegroundNotifier getInstance() {
        return INSTANCE;
    }

    /**
     * Both registrations lead to refreshTasks. With a null handler, onChange is not posted through
     * a Handler.
     */
    private ForegroundNotifier() {
        Context context = AppContext.getInstance().context;
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadChangeObserver downloadChangeObserver = new DownloadChangeObserver(null);
        context.registerReceiver(downloadChangeObserver.downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        context.getContentResolver().
                registerContentObserver(Uri.parse("content://downloads/my_downloads"),
                        true,
                        downloadChangeObserver); // 注册下载内容观察者
    }

    /**
     * The task id is the id returned by enqueue, which queryTaskStatus later filters on. A null
     * config fails at the first getUrl call.
     */
    public DownloadTask createTask(DownloadTaskManager.DownloadConfig downloadConfig) {
        Logger.debug(TAG, "stream url:" + downloadConfig.getUrl());
        Uri    resource = Uri.parse(downloadConfig.getUrl());
        DownloadManager.Request request  = new DownloadManager.Request(resource);
        request.setTitle(downloadConfig.getName());
        String filePath = downloadConfig.getFileSavePath() + File.separator + downloadConfig.getFileName();
        // The destination is a file URI built from the save path and file name joined with
        // File.separator.
        request.setDestinationUri(Uri.fromFile(new File(filePath)));
        long downloadTaskId = downloadManager.enqueue(request);
        DownloadTask task = new DownloadTask(downloadTaskId);
        task.setMusicId(downloadConfig.getMusicId());
        task.setAutoResume(downloadConfig.isAutoResume());
        task.setUrl(downloadConfig.getUrl());
        task.setFileSavePath(downloadConfig.getFileSavePath());
        task.setName(downloadConfig.getName());
        task.setPreviewUrl(downloadConfig.getPreviewUrl());
        task.setFormatType(downloadConfig.getFormatType());
        task.setCoverViewUrl(downloadConfig.getCoverViewUrl());
        task.setExtraParams(downloadConfig.getExtraParams());
        // Added under the singleton's lock, so a concurrent refresh sees either no task or a task
        // already in status 1.
        synchronized (this) {
            downloadTasks.add(task);
            task.setDownloadStatus(1);
        }
        return task;
    }

    private class DownloadChangeObserver extends ContentObserver {
        public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast's download id is only logged; every recorded task is queried
                // again, not just that one.
                long myDwonloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                Logger.debug(DownloadChangeObserver.class.getSimpleName(), myDwonloadID + "");
                DownloadChangeObserver.this.refreshTasks();
            }
        };

        /**
         * Creates a content observer.
         *
         * @param handler The handler to run {@link #onChange} on, or null if none.
         */
        public DownloadChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            this.refreshTasks();
        }

        private void refreshTasks() {
            // Iterates over a copy because queryTaskStatus may remove the task from downloadTasks;
            // the nested synchronized block there re-enters the same monitor.
            synchronized (ForegroundNotifier.this) {
                for (DownloadTask task : new ArrayList<>(downloadTasks)) {
                    this.queryTaskStatus(task);
                }
            }
        }

        private void queryTaskStatus(final DownloadTask task) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(task.getDownloadTaskId());
            Cursor c = downloadManager.query(query);
            // An id the system no longer knows gives an empty cursor; the task then stays
            // unchanged and remains in the list.
            if (c != null && c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                int reasonIdx = c.getColumnIndex(DownloadManager.COLUMN_REASON);
                int titleIdx = c.getColumnIndex(DownloadManager.COLUMN_TITLE);
                int fileSizeIdx =
                        c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                int bytesDLIdx =
                        c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                String title = c.getString(titleIdx);
                final int totalSize = c.getInt(fileSizeIdx);
                final int bytesSoFar = c.getInt(bytesDLIdx);
                int reason = c.getInt(reasonIdx);

                // Logs, for example, the title followed by a line such as "Downloaded 1024 /
                // 4096".
                StringBuilder sb = new StringBuilder();
                sb.append(title).append("\n");
                sb.append("Downloaded ").append(bytesSoFar).append(" / ").append(totalSize);
                Logger.debug(TAG, sb.toString());

                switch (status) {
                    // Paused and pending only log and keep the task. A running status has no case,
                    // so it goes straight to the size update below.
                    case DownloadManager.STATUS_PAUSED:
                        Logger.verbose(TAG, "STATUS_PAUSED");
                        // falls through
                    case DownloadManager.STATUS_PENDING:
                        Logger.verbose(TAG, "STATUS_PENDING");
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        Logger.verbose(TAG, "Download successful!");
                        // The task is removed and set to 3 under the lock; onComplete is posted to
                        // the main handler rather than called here.
                        synchronized (ForegroundNotifier.this) {
                            downloadTasks.remove(task);
                            task.setDownloadStatus(3);
                        }
                        Context context = AppContext.getInstance().context;
                        if (task != null && task.getDownloadTaskListener() != null) {
                            AppExecutor.getInstance().getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    task.getDownloadTaskListener().onComplete(task);
                                }
                            });
                        }
                        break;
                    case DownloadManager.STATUS_FAILED:
                        Logger.verbose(TAG, "STATUS_FAILED");
                        // On failure the status becomes 4, and onError is called directly on the
                        // current thread with a null exception and code 0, unlike onComplete.
                        synchronized (ForegroundNotifier.this) {
                            downloadTasks.remove(task);
                            task.setDownloadStatus(4);
                        }
                        if (task != null && task.getDownloadTaskListener() != null) {
                            task.getDownloadTaskListener().onError(task, null, 0, true);
                        }
                        break;
                }
                // Runs for every status, including success and failure, so the final sizes reach
                // the task. onProgress is posted to the main handler after any completion callback
                // posted above.
                task.setCurrentDownloadedSize(bytesSoFar);
                task.setAllSize(totalSize);
                AppExecutor.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (task != null && task.getDownloadTaskListener() != null) {
                            task.getDownloadTaskListener().onProgress(task, totalSize, bytesSoFar, true);
                        }
                    }
                });
            }
            // The cursor is closed whether or not a row was found.
            if (c != null) {
                c.close();
            }
        }
    }
}
