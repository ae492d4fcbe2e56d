/*
 * Runs downloads through the FileDownloader library, while DownloadTask2 objects and the
 * downloading and finished lists inherited from AbstractDownloader hold the app-side state.
 * createTask2 pairs each DownloadTask2 with one BaseDownloadTask in fileTasks, linked only by the
 * FileDownloader id stored with setTaskId. Restart, pause, resume and delete find their library
 * task by comparing that id. Library events come back through a TaskDownloadListener bound to each
 * library task, which calls the manager's queue, progress, complete, pause and error methods.
 */
package com.tellevel.heroescapelib.core.download;

import com.tellevel.heroescapelib.core.ServerSetting;
import com.tellevel.heroescapelib.device.Logger;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileDownloadTaskManager2 extends AbstractDownloader {

    static final String TAG3 = FileDownloadTaskManager2.class.getSimpleName();

    /**
     * Library-side tasks paired with the DownloadTask2 entries; createTask2 adds under the
     * manager's lock, resumeTask may add a rebuilt task and deleteTask removes the matched one.
     */
    private List<BaseDownloadTask> fileTasks = new ArrayList<BaseDownloadTask>();

    public FileDownloadTaskManager2() {
        recoverTasks();
        // Caps FileDownloader's network threads at eight.
        FileDownloader.getImpl().setMaxNetworkThreadCount(8);
    }

    @Override
    protected void recoverTasks() {

        // Every task still listed as downloading gets status 2; a null or empty list only produces
        // a debug line.
        if (downloadingTasks != null && downloadingTasks.size() > 0) {

            for (DownloadTask2 task : downloadingTasks) {
                task.setStatus(2);
            }
        } else {
            Logger.debug(TAG3, "not any downloadingTaskList need be recovered");
        }
    }

    @Override
    public List<DownloadTask2> getDownloadingTasks2() {
        return downloadingTasks;
    }

    @Override
    public List<DownloadTask2> getFinishedTasks2() {
        return finishedTasks;
    }

    @Override
    public DownloadTask2 createTask2(DownloadConfig config) {

        DownloadTask2 task = null;

        if (config == null) {
            Logger.error(TAG3, "DownloadConfig can not be null!");
        } else {
            final String path = config.getDirectory() + "/" + config.getFileName();
            task = DownloadTask2.fromConfig(config);
            // The URL passes through ServerSetting.map before FileDownloader receives it.
            final BaseDownloadTask fileTask = FileDownloader.getImpl().create(ServerSetting.map(config.getUrl())).setPath(path);
            // The listener is attached before start() so the first callbacks, such as pending,
            // already reach the manager.
            bindListener(fileTask, task);
            // Restart, pause, resume and delete all match getId() against the id stored here, so both
            // must refer to the same download.
            task.setTaskId(fileTask.start());// 获取downloadId返回
            // Both lists change together under the manager's lock so they stay in step.
            synchronized (this) {
                downloadingTasks.add(task);
                fileTasks.add(fileTask);
            }
            startTask(task);
        }

        return task;
    }

    private void bindListener(final BaseDownloadTask fileTask, final DownloadTask2 task) {
        fileTask.setListener(new TaskDownloadListener(this, task));
    }

    @Override
    public void restartTask(final DownloadTask2 task) {

        if (task != null) {

            // If no library task has the matching id, nothing happens and nothing is logged;
            // pauseTask behaves the same.
            for (BaseDownloadTask fileTask : fileTasks) {
                if (fileTask.getId() == task.getTaskId()) {
                    // reuse() resets the library task so that start() may run it again.
                    fileTask.reuse();
                    fileTask.start();
                    return;
                }
            }
        } else {
            Logger.error(TAG3, "can not restart a null!!!");
        }
    }

    @Override
    public void pauseTask(final DownloadTask2 task) {

        if (task != null) {

            for (BaseDownloadTask fileTask : fileTasks) {
                if (fileTask.getId() == task.getTaskId()) {
                    // Only the library task is paused here; the app-side change comes when its
                    // paused callback calls pauseTask2.
                    fileTask.pause();
                    return;
                }
            }
        } else {
            Logger.error(TAG3, "can not pause a null!!!");
        }
    }

    @Override
    public void resumeTask(final DownloadTask2 task) {

        if (task != null) {
            // resumeTask2 runs for every non-null task, whether or not a library task is found
            // below.
            resumeTask2(task);

            for (BaseDownloadTask fileTask : fileTasks) {
                if (fileTask.getId() == task.getTaskId()) {
                    fileTask.reuse();//重新添加到队列
                    fileTask.start();//重新执行下载
                    return;
                }
            }

            Logger.info(TAG3, "baseDownloadTasks is empty when try to resumeDownload,maybe app had been exited and restarted");
            //app 重启更新列表
            final String path = task.getFilePath();
            // No library task matched, as when fileTasks is empty after the app restarts: a new
            // one is built from the task's stored URL and file path, bound to the same
            // DownloadTask2 and started.
            BaseDownloadTask resumeTask = FileDownloader.getImpl().create(ServerSetting.map(task.getUrl())).setPath(path);
            bindListener(resumeTask, task);
            fileTasks.add(resumeTask);
            resumeTask.start();
        } else {
            Logger.error(TAG3, "can not resume a null!!!");
        }
    }

    @Override
    public void deleteTask(final DownloadTask2 task) {

        if (task != null) {
            for (BaseDownloadTask fileTask : fileTasks) {
                if (fileTask.getId() == task.getTaskId()) {
                    // no paused callback: it would store the deleted task again
                    fileTask.setListener(null);
                    fileTask.cancel();
                    new File(fileTask.getPath()).delete();
                    // an unfinished download is kept in the downloader's temp file
                    new File(FileDownloadUtils.getTempPath(fileTask.getPath())).delete();
                    // The removal inside the for-each is followed straight away by break, so the
                    // iterator is never advanced after the list changes.
                    fileTasks.remove(fileTask);
                    break;
                }
            }

            // Called even when no library task matched the id.
            deleteTask2(task);
        } else {
            Logger.error(TAG3, "can not delete a null!!!");
        }
    }
}
