/*
 * Download back end built on Android's DownloadManager. One eagerly created instance registers a
 * completion receiver and a content observer on the downloads provider; each observed change runs
 * pollAllTasks, which queries every task in downloadingTasks by its system id. On success the file
 * moves to a public video or audio directory, the task moves to finishedTasks, an empty marker
 * file named with title, singer and duration is created, and an image-load task is posted. On
 * failure the task is removed and RETRY_LATER is reported. Both lists are changed under this
 * object's lock.
 */
package com.tellevel.heroescapelib.core.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.core.AppExecutor;
import com.tellevel.heroescapelib.core.ServerSetting;
import com.tellevel.heroescapelib.device.FileUtils;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.device.StorageDirs;
import com.tellevel.heroescapelib.download.DownloadManager2;
import com.tellevel.heroescapelib.event.EventDispatcher;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 系统下载器
 */
public class SystemDownloader implements DownloadTaskManager2 {

    static final String TAG = SystemDownloader.class.getSimpleName();
    /**
     * Built when the class is first loaded, so AppContext's context must already be set by then.
     */
    private static SystemDownloader INSTANCE = new SystemDownloader();

    private boolean initialized = false;
    private DownloadManager downloadManager = null;

    /**
     * Polled by DownloadProgressObserver; methods here change it under synchronized(this), and
     * DownloadingTasksListener may replace the whole list once stored tasks load.
     */
    List<DownloadTask2> downloadingTasks = new ArrayList<DownloadTask2>();
    List<DownloadTask2> finishedTasks = new ArrayList<DownloadTask2>();

    public static SystemDownloader getInstance() {
        return INSTANCE;
    }

    private SystemDownloader() {
        Context context = AppContext.getInstance().context;
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // With a null handler, onChange is not posted to a Handler but runs on the thread that
        // delivers the change.
        DownloadProgressObserver downloadProgressObserver = new DownloadProgressObserver(null);
        context.registerReceiver(downloadProgressObserver.completionReceiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // notifyForDescendants is true, so changes to individual download rows also trigger a
        // poll.
        context.getContentResolver().registerContentObserver(
                Uri.parse("content://downloads/my_downloads"), true,
                downloadProgressObserver);
        DownloadManager2.getInstance().loadActiveTasks(new DownloadingTasksListener(this));
        DownloadManager2.getInstance().loadFinishedTasks(new ListLoadCallback(this));
    }

    /**
     * 获取下载中的任务
     */
    public List<DownloadTask2> getDownloadingTasks() {
        // Returns the live list, not a copy.
        return downloadingTasks;
    }

    /**
     * 获取已经完成的任务
     */
    public List<DownloadTask2> getFinishedTasks() {
        return finishedTasks;
    }

    /**
     * A null config is only logged; otherwise createTask does the work, and its returned task is
     * dropped here.
     */
    public void startDownload(DownloadConfig downloadConfig) {
        if (downloadConfig != null) {
            String directory = downloadConfig.getDirectory();
            Log.d(TAG, directory);
            createTask(downloadConfig);
        } else {
            Logger.error(TAG, "downloadConfig is null");
        }
    }

    public void cancelTask(DownloadTask2 downloader) {
        // The system download is removed first, which also stops it. Then the task leaves the list
        // and is passed to DownloadManager2.resume; no listener or event is notified.
        downloadManager.remove(downloader.getSystemDownloadId());
        synchronized (this) {
            downloadingTasks.remove(downloader);
            DownloadManager2.getInstance().resume(downloader, null);
        }
    }

    /**
     * Runs from pollTask while pollAllTasks holds the lock; the synchronized block below re-enters
     * it.
     */
    private void handleDownloadSuccess(DownloadTask2 task) {
        Logger.debug(TAG, "onDownloadSuccess");

        Context context = AppContext.getInstance().context;
        // The new directory is stored so getFilePath points at the moved file. Any storageLocation
        // other than 0 or 1 leaves the file where it is.
        if (task.getStorageLocation() == 0) {
            String desDir = StorageDirs.getPublicVideoDir(context);
            String desPath = desDir + "/" + task.getFileName();
            FileUtils.moveFile(task.getFilePath(), desPath);
            task.setDirectory(desDir);
        } else if (task.getStorageLocation() == 1) {
            String desDir = StorageDirs.getPublicAudioDir(context);
            String desPath = desDir + "/" + task.getFileName();
            FileUtils.moveFile(task.getFilePath(), desPath);
            task.setDirectory(desDir);
        }
        Logger.debug(TAG, "mvFile success");

        synchronized (this) {
            downloadingTasks.remove(task);
            finishedTasks.add(task);
            task.setStatus(DownloadTask2.TaskStatus.COMPLETED);
            DownloadManager2.getInstance().download(task, null);
        }
        Logger.debug(TAG, "start to download album");

        // createNewFile makes an empty marker file and returns false without an exception if it
        // already exists.
        final String albumFileInfo = buildFilePath(task);

        try {
            new File(albumFileInfo).createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        AppExecutor.getInstance().getMainHandler().post(new ImageLoadTask(this, task, albumFileInfo));
    }

    /**
     * 根据下载任务的状态回调给界面处理通知更新界面
     */
    final void notifyTaskChanged(DownloadTask2 objectProgress) {
        // Nothing is posted for a null task or one without a listener.
        if (objectProgress != null && objectProgress.getListener() != null) {
            AppExecutor.getInstance().getMainHandler().post(new TaskCompleteRunnable(this, objectProgress));
        }
    }

    /**
     * Example: fileName "a.mp3", title "Song", extras singerName "S" and duration "180" give
     * "a.mp3^~^Song^~^S^~^180". A missing extra is appended as the text "null". Location 0 uses
     * the album video directory; any other value uses the album audio directory.
     */
    private String buildFilePath(DownloadTask2 currentTask) {
        //保存到专辑的文件名就是在手机内存中保存的文件名加一些附近信息 加分隔符
        String albumFilename = currentTask.getFileName();
        String title = currentTask.getTitle();
        String singerName = currentTask.getExtras().get("singerName");
        String duration = currentTask.getExtras().get("duration");
        StringBuffer albumName = new StringBuffer();
        albumName.append(albumFilename).append("^~^").append(title)
                .append("^~^").append(singerName).append("^~^").append(duration);
        String filePath;
        if (currentTask.getStorageLocation() == 0) {
            filePath = StorageDirs.getAlbumVideoDir() + "/" + albumName.toString();
        } else {
            filePath = StorageDirs.getAlbumAudioDir() + "/" + albumName.toString();
        }
        return filePath;
    }

    class DownloadProgressObserver extends ContentObserver {

        /**
         * Registered in the outer constructor for ACTION_DOWNLOAD_COMPLETE and given this
         * observer.
         */
        public BroadcastReceiver completionReceiver = new RecoveryChangeReceiver(this);

        public DownloadProgressObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            pollAllTasks();
        }

        /**
         * 轮询所有下载中的任务
         */
        final void pollAllTasks() {
            try {
                synchronized (SystemDownloader.this) {
                    // Iterates a copy because pollTask removes the task from downloadingTasks on
                    // success or failure, which would break iteration over the live list. The lock
                    // is held for the whole poll.
                    for (DownloadTask2 task : new ArrayList<DownloadTask2>(downloadingTasks)) {
                        pollTask(task);
                    }
                }
            }catch (Exception e){
                // An exception ends the rest of this poll, but the observer stays registered, so
                // the next change polls again.
                e.printStackTrace();
            }
        }

        private void pollTask(DownloadTask2 taskFromManager) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(taskFromManager.getSystemDownloadId());
            Cursor cursor = downloadManager.query(query);
            // An id the system no longer knows gives an empty cursor, and the task is skipped
            // without any change.
            if (cursor != null && cursor.moveToFirst()) {
                int statusId = cursor.getInt(cursor
                        .getColumnIndex(DownloadManager.COLUMN_STATUS));
                int reasonIndex = cursor
                        .getColumnIndex(DownloadManager.COLUMN_REASON);
                int titleIndex = cursor
                        .getColumnIndex(DownloadManager.COLUMN_TITLE);
                int totalSizeIndex = cursor
                        .getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                int runSizeIndex = cursor
                        .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                String title = cursor.getString(titleIndex);
                int totalSize = cursor.getInt(totalSizeIndex);
                int runSize = cursor.getInt(runSizeIndex);
                cursor.getInt(reasonIndex);
                StringBuilder sb = new StringBuilder();
                sb.append(title).append("\n");
                sb.append("Downloaded ").append(runSize).append(" / ")
                        .append(totalSize);
                Logger.debug(TAG, sb.toString());

                // PAUSED and PENDING only log, and the task stays in downloadingTasks. The byte
                // counts below are updated for every status found.
                switch (statusId) {
                    case DownloadManager.STATUS_PAUSED:
                        Logger.verbose(TAG, "STATUS_PAUSED");
                    case DownloadManager.STATUS_PENDING:
                        Logger.verbose(TAG, "STATUS_PENDING");
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        Logger.verbose(TAG, "Download successful!");
                        // handleDownloadSuccess removes the task from downloadingTasks, so success
                        // is handled once; the progress post below still follows it.
                        handleDownloadSuccess(taskFromManager);
                        break;
                    case DownloadManager.STATUS_FAILED:
                        Logger.verbose(TAG, "STATUS_FAILED");
                        synchronized (SystemDownloader.this) {
                            // A failed task leaves downloadingTasks so it is not queried again.
                            downloadingTasks.remove(taskFromManager);
                            taskFromManager.setStatus(DownloadTask2.TaskStatus.FAILED);
                            DownloadManager2.getInstance().download(taskFromManager, null);
                        }
                        if (taskFromManager != null && taskFromManager.getListener() != null) {
                            taskFromManager.getListener().onError(taskFromManager, null, DownloadTask2.ErrorType.RETRY_LATER, true);
                        }
                        // Event 6003 is dispatched with the failed task after the listener call.
                        EventDispatcher.getInstance().dispatchEvent(6003, 0L, 0L, taskFromManager);
                        break;
                    default:
                        break;
                }

                // Copied from the system row, where the total is -1 while the size is unknown.
                taskFromManager.setBytesDownloaded(runSize);
                taskFromManager.setTotalBytes(totalSize);
                AppExecutor.getInstance().getMainHandler().post(
                        new ProgressNotifyRunnable(this, taskFromManager, totalSize, runSize));
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Only the system id of the task changes; its status and list membership are left to the
     * caller.
     */
    public void enqueueTask(DownloadTask2 taskFromManager) {
        Context context = AppContext.getInstance().context;
        Uri downloadUri = Uri.parse(ServerSetting.map(taskFromManager.getUrl()));
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        request.setTitle(taskFromManager.getTitle());
        // The directory suffix picks the subfolder of the app's external files dir, and the file
        // is named by the title. With neither suffix no destination is set, so the system uses its
        // default location.
        if (taskFromManager.getDirectory().endsWith("video")) {
            request.setDestinationInExternalFilesDir(context, "video",
                    taskFromManager.getTitle());
        } else if (taskFromManager.getDirectory().endsWith("audio")) {
            request.setDestinationInExternalFilesDir(context, "audio",
                    taskFromManager.getTitle());
        }
        long id = downloadManager.enqueue(request);
        taskFromManager.setSystemDownloadId(id);
    }


    /**
     * Enqueues first so the task is built around the returned system id. The task is marked
     * DOWNLOADING at once and passed to DownloadManager2 under the lock, then event 6001 is
     * dispatched with no payload.
     */
    public DownloadTask2 createTask(DownloadConfig downloadConfig) {
        Context context = AppContext.getInstance().context;
        String url = downloadConfig.getUrl();
        Logger.debug(TAG, "stream url:" + url);
        Uri downloadUri = Uri.parse(ServerSetting.map(url));
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        request.setTitle(downloadConfig.getTitle());
        // The request already received the original, possibly null, title; only the config is
        // changed to "", so the task's title is not null.
        if (downloadConfig.getTitle() == null) {
            downloadConfig.setTitle("");
        }
        // Unlike enqueueTask, a directory with neither suffix falls back to the public Downloads
        // directory. The file is named by getFileName(), while the task's fileName comes from
        // getCookie().
        if (downloadConfig.getDirectory().endsWith("video")) {
            request.setDestinationInExternalFilesDir(context, "video",
                    downloadConfig.getFileName());
        } else if (downloadConfig.getDirectory().endsWith("audio")) {
            request.setDestinationInExternalFilesDir(context, "audio",
                    downloadConfig.getFileName());
        } else {
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadConfig.getFileName());
        }
        long id = downloadManager.enqueue(request);

        DownloadTask2 task = new DownloadTask2(id);
        task.setFileName(downloadConfig.getCookie());
        task.setResumable(downloadConfig.isAllowRetry());
        task.setUrl(downloadConfig.getUrl());
        task.setDirectory(downloadConfig.getDirectory());
        task.setTitle(downloadConfig.getTitle());
        task.setCoverImageUrl(downloadConfig.getDescription());
        task.setStorageLocation(downloadConfig.getPriority());
        task.setMediaType(downloadConfig.getAlias());
        task.setExtras(downloadConfig.getHeaders());
        synchronized (this) {
            downloadingTasks.add(task);
            task.setStatus(DownloadTask2.TaskStatus.DOWNLOADING);
            DownloadManager2.getInstance().download(task, null);
        }
        EventDispatcher.getInstance().dispatchEvent(6001, 0L, 0L, null);
        return task;
    }

    @Override
    public void restartTask(DownloadTask2 task) {

    }

    @Override
    public void pauseTask(DownloadTask2 task) {

    }

    @Override
    public void resumeTask(DownloadTask2 task) {

    }

    @Override
    public void deleteTask(DownloadTask2 task) {

    }

    @Override
    public List<DownloadTask2> getDownloadingTasks2() {
        return null;
    }

    @Override
    public List<DownloadTask2> getFinishedTasks2() {
        return null;
    }

    @Override
    public DownloadTask2 createTask2(DownloadConfig config) {
        return null;
    }
}
