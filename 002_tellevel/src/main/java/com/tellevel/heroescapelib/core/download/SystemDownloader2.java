/*
 * Tracks downloads handed to Android's DownloadManager and turns their status into callbacks on
 * each DownloadTask2. enqueue submits a request and records a task built from the system download
 * id. The content observer, woken by changes under the downloads URI or by the completion
 * broadcast, queries each tracked task, updates its byte counts and removes it on success or
 * failure. The tasks list is shared between enqueue callers and the observer's thread, so each
 * change to it happens under the SystemDownloader2 instance's lock.
 */
package com.tellevel.heroescapelib.core.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.core.ServerSetting;
import com.tellevel.heroescapelib.core.AppExecutor;
import com.tellevel.heroescapelib.device.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SystemDownloader2 {

    private static final String TAG = SystemDownloader2.class.getSimpleName();

    /**
     * Created eagerly when the class loads, so AppContext's context must already be set before
     * getInstance is first called.
     */
    private static SystemDownloader2 INSTANCE = new SystemDownloader2();

    /**
     * Holds only downloads that have not yet succeeded or failed; queryTask drops a task once it
     * reaches either status.
     */
    private List<DownloadTask2> tasks = new ArrayList<DownloadTask2>();
    private DownloadManager downloadManager = null;

    public static SystemDownloader2 getInstance() {
        return INSTANCE;
    }

    private SystemDownloader2() {
        final Context context = AppContext.getInstance().context;
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // With a null handler, onChange runs on the thread that delivers the change, so listener
        // calls below are posted to AppExecutor's main handler.
        DownloadContentObserver observer = new DownloadContentObserver(null);
        // Completion also arrives by broadcast, and both routes end in queryAllTasks, so one
        // change can be handled more than once.
        context.registerReceiver(observer.receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Passing true also watches rows below this URI, which covers each individual download.
        context.getContentResolver().registerContentObserver(
                Uri.parse("content://downloads/my_downloads"), true, observer);
    }

    public DownloadTask2 enqueue(DownloadTaskManager2.DownloadConfig config) {
        Logger.debug(TAG, "stream url:" + config.getUrl());
        Uri uri = Uri.parse(ServerSetting.map(config.getUrl()));
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(config.getTitle());
        String path = config.getDirectory() + File.separator + config.getFileName();
        request.setDestinationUri(Uri.fromFile(new File(path)));
        // The request is queued first, and the task is then built from the id DownloadManager
        // returns.
        long enqueueId = downloadManager.enqueue(request);
        DownloadTask2 task = new DownloadTask2(enqueueId);
        task.setFileName(config.getCookie());
        task.setResumable(config.isAllowRetry());
        task.setUrl(config.getUrl());
        task.setDirectory(config.getDirectory());
        task.setTitle(config.getTitle());
        task.setCoverImageUrl(config.getDescription());
        task.setStorageLocation(config.getPriority());
        task.setMediaType(config.getAlias());
        task.setExtras(config.getHeaders());

        // The task is added under the same lock that queryAllTasks holds, so a scan never sees the
        // list mid-change; status 1 is set inside the lock as well.
        synchronized (this) {
            tasks.add(task);
            task.setStatus(1);
        }

        return task;
    }

    class DownloadContentObserver extends ContentObserver {

        public BroadcastReceiver receiver = new ObserverChangeReceiver(this);

        public DownloadContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            queryAllTasks();
        }

        final void queryAllTasks() {
            synchronized (SystemDownloader2.this) {
                // Iterates over a copy because queryTask removes succeeded and failed tasks from
                // tasks itself. The lock is reentrant, so queryTask's nested synchronized blocks
                // on the same object do not block.
                for (DownloadTask2 task : new ArrayList<DownloadTask2>(tasks)) {
                    queryTask(task);
                }
            }
        }

        private void queryTask(DownloadTask2 task) {
            // Filtering on a single id means the cursor holds at most one row; a null or empty
            // cursor skips straight to closing.
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(task.getSystemDownloadId());
            Cursor cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                int columnReason = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);

                int titleIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TITLE);
                int fileSizeIdx =
                        cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                int bytesDLIdx =
                        cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                String title = cursor.getString(titleIndex);
                // DownloadManager reports a total size of -1 until the size is known.
                int fileSize = cursor.getInt(fileSizeIdx);
                int bytesDL = cursor.getInt(bytesDLIdx);

                int reason = cursor.getInt(columnReason);

                StringBuilder sb = new StringBuilder();
                sb.append(title).append("\n");
                sb.append("Downloaded ").append(bytesDL).append(" / ").append(fileSize);
                Logger.debug(TAG, sb.toString());
                // Only success and failure change the task's status or remove it from the list;
                // paused, pending and running just log or do nothing.
                switch (status) {
                    case DownloadManager.STATUS_PAUSED:
                        Logger.verbose(TAG, "STATUS_PAUSED");
                    case DownloadManager.STATUS_PENDING:
                        Logger.verbose(TAG, "STATUS_PENDING");
                        break;
                    case DownloadManager.STATUS_RUNNING:
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        Logger.verbose(TAG, "Download successful!");
                        synchronized (SystemDownloader2.this) {
                            tasks.remove(task);
                            // Status 3 on success; the listener is called later on the main
                            // handler, and only if one is set at this point.
                            task.setStatus(3);
                        }
                        Context context = AppContext.getInstance().context;

                        if (task != null && task.getListener() != null) {
                            AppExecutor.getInstance().getMainHandler().post(new DownloadSuccessRunnable(this, task));
                        }
                        break;
                    case DownloadManager.STATUS_FAILED:
                        Logger.verbose(TAG, "STATUS_FAILED");
                        synchronized (SystemDownloader2.this) {
                            tasks.remove(task);
                            // Status 4 on failure; onError is called right here on the current
                            // thread, not posted.
                            task.setStatus(4);
                        }

                        if (task != null && task.getListener() != null) {
                            task.getListener().onError(task, null, 0, true);
                        }
                        break;
                }

                // Byte counts are stored and a progress update is posted for every status, success
                // and failure included. The main handler runs posts in order, so after a success
                // the listener gets onSuccess before this last progress update.
                task.setBytesDownloaded(bytesDL);
                task.setTotalBytes(fileSize);

                AppExecutor.getInstance().getMainHandler().post(new ProgressUpdateRunnable(this, task, fileSize, bytesDL));
            }
            // Closed whether or not a row was found.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
