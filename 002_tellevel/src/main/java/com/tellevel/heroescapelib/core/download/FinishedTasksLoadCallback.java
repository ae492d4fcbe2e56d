/*
 * On a successful load, stores the result as the downloader's finishedTasks, replacing the old
 * list; the cast to a DownloadTask2 list is unchecked. The versions are ignored, and a failure
 * changes nothing.
 */
package com.tellevel.heroescapelib.core.download;

import com.tellevel.heroescapelib.datasource.Callback;

import java.util.List;

class FinishedTasksLoadCallback implements Callback {

    final AbstractDownloader downloader;

    FinishedTasksLoadCallback(AbstractDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onSuccess(Object result, String[] versions) {
        updateDownloadingTasks((List<DownloadTask2>) result, versions);
    }

    @Override
    public void onFailure(String errorMessage, int err_code) {

    }

    /**
     * 更新已完成的任务列表
     */
    public void updateDownloadingTasks(List<DownloadTask2> tasks, String... versions) {
        downloader.finishedTasks = tasks;
    }
}
