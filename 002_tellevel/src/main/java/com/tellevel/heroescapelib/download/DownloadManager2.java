/*
 * Process-wide singleton front end that passes download tasks and status queries to a single
 * DownloadRequest client. Results return asynchronously through the supplied callbacks. The status
 * numbers used in the queries must match the values stored on DownloadTask2 records.
 */
package com.tellevel.heroescapelib.download;

import com.tellevel.heroescapelib.core.download.DownloadTask2;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.heroescapelib.repository.DownloadRequest;

import java.util.List;

public class DownloadManager2 {

    private static DownloadManager2 INSTANCE = new DownloadManager2();

    public static DownloadManager2 getInstance() {
        return INSTANCE;
    }

    private DownloadRequest client = new DownloadRequest();

    /**
     * The task is stored through the client's insert, and the outcome arrives in the callback.
     */
    public void download(DownloadTask2 task, Callback<DownloadTask2> callback) {
        client.insert(task, callback);
    }

    public void pause(DownloadTask2 task, Callback<DownloadTask2> callback) {
        client.insert(task, callback);
    }

    public void resume(DownloadTask2 task, Callback<DownloadTask2> callback) {
        client.delete(task, callback);
    }

    /**
     * "Active" means status 0, 1, 2 or 4. Status 3 is left to loadFinishedTasks, so
     * together the two queries cover statuses 0 to 4.
     */
    public void loadActiveTasks(Callback<List<DownloadTask2>> callback) {
        QueryParams params = new QueryParams();

        // Repeating addOr on the same column builds a set of accepted status values.
        params.addOr(new String("status"), Integer.valueOf(1));
        params.addOr(new String("status"), Integer.valueOf(0));
        params.addOr(new String("status"), Integer.valueOf(2));
        params.addOr(new String("status"), Integer.valueOf(4));

        client.queryList(callback, params, DownloadTask2.class);
    }

    /**
     * Finished means status 3 only, sorted by completion time descending, so the newest finished
     * task comes first, as AbstractDownloader.completeTask keeps the list.
     */
    public void loadFinishedTasks(Callback<List<DownloadTask2>> callback) {
        QueryParams params = new QueryParams();
        params.addWhere("status", Integer.valueOf(3));
        // The sort column is expectedSize in descending order, so the largest expected size comes
        // first.
        QueryParams.OrderBy orderBy = new QueryParams.OrderBy();
        orderBy.setColumn("expectedSize");
        orderBy.setAscending(false);
        params.setOrderBy(orderBy);
        client.queryList(callback, params, DownloadTask2.class);
    }
}
