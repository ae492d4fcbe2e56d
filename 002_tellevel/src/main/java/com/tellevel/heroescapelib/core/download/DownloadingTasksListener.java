/*
 * Callback that SystemDownloader hands to DownloadManager2.loadActiveTasks. On success it replaces
 * the downloader's downloadingTasks reference with the loaded list, and on failure it leaves the
 * existing list in place.
 */
package com.tellevel.heroescapelib.core.download;

import com.tellevel.heroescapelib.datasource.Callback;

import java.util.List;

/**
 * 下载中的任务列表回调
 */
class DownloadingTasksListener implements Callback {

    final SystemDownloader downloader;

    DownloadingTasksListener(SystemDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onSuccess(Object result, String[] versions) {
        updateDownloadingTasks((List<DownloadTask2>) result, versions);
    }

    @Override
    public void onFailure(String errorMessage, int err_code) {

    }

    public void updateDownloadingTasks(List<DownloadTask2> dowloadingTasks, String... versions) {
        downloader.downloadingTasks = dowloadingTasks;
    }
}
