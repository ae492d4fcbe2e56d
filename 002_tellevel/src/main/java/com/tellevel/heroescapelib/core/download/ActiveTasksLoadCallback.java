/*
 * Loads the list of running downloads into an AbstractDownloader. onSuccess casts the result to a
 * DownloadTask2 list and replaces downloadingTasks with it, ignoring the versions; a failure
 * leaves the current list untouched.
 */
package com.tellevel.heroescapelib.core.download;

import com.tellevel.heroescapelib.datasource.Callback;

import java.util.List;

class ActiveTasksLoadCallback implements Callback {

    final AbstractDownloader downloader;
    ActiveTasksLoadCallback(AbstractDownloader downloader) {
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
     * 更新下载中的任务列表
     */
    public void updateDownloadingTasks(List<DownloadTask2> tasks, String... versions) {
        downloader.downloadingTasks = tasks;
    }
}
