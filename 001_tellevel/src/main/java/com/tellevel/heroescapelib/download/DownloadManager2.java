/*
 * Routes download control and task queries through one eagerly created instance to a single
 * DownloadRequest. start, pause and remove pass the task and callback straight through. The two
 * load methods build QueryParams on the downloadStatus column and read DownloadTask rows through
 * the same client, with results delivered to the callback.
 */
package com.tellevel.heroescapelib.download;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.heroescapelib.repository.DownloadRequest;
import com.tellevel.heroescapelib.core.download.DownloadTask;

import java.util.List;

public class DownloadManager2 {

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static DownloadManager2 INSTANCE = new DownloadManager2();
    private DownloadRequest client = new DownloadRequest();

    public static DownloadManager2 getInstance() {
        return INSTANCE;
    }

    public void start(DownloadTask task, Callback<DownloadTask> callback) {
        client.start(task, callback);
    }

    public void remove(DownloadTask task, Callback<DownloadTask> callback) {
        client.remove(task, callback);
    }

    public void pause(DownloadTask task, Callback<DownloadTask> callback) {
        client.pause(task, callback);
    }

    /**
     * 加载未下载完成的任务
     *
     * @param callback
     */
    public void loadActiveTasks(Callback<List<DownloadTask>> callback) {
        QueryParams params = new QueryParams();
        String columnName = "downloadStatus";
        // OR-ed matches on statuses 1, 0, 2 and 4. Status 3 is left out because it is the only
        // status the finished query selects.
        params.addOr(new String(columnName), 1);
        params.addOr(new String(columnName), 0);
        params.addOr(new String(columnName), 2);
        params.addOr(new String(columnName), 4);

        client.queryList(callback, params, DownloadTask.class);
    }

    /**
     * 加载已下载完成的任务
     *
     * @param callback
     */
    public void loadFinishedTasks(Callback<List<DownloadTask>> callback) {
        QueryParams param = new QueryParams();
        param.addWhere("downloadStatus", 3);
        QueryParams.SortOrder sortOrder = new QueryParams.SortOrder();
        sortOrder.setColumn("finishTime");
        // Descending order puts the newest finishTime first.
        sortOrder.setDescending(true);
        param.setOrderBy(sortOrder);
        client.queryList(callback, param, DownloadTask.class);
    }

}
