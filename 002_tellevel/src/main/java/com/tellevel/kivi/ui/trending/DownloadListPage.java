/*
 * Backs two download lists, one for tasks in progress and one for finished tasks, each a ListView
 * fed from DownloadTaskManager2.DEFAULT. The page registers with the shared EventDispatcher on
 * construction. When event 6001 or 6002 arrives, it reloads the matching adapter's tasks from the
 * manager. A list gets updates only after its view has been created. Call unregister when the page
 * goes away to remove it from the dispatcher.
 */
package com.tellevel.kivi.ui.trending;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.tellevel.heroescapelib.core.download.DownloadTask2;
import com.tellevel.heroescapelib.core.download.DownloadTaskManager2;
import com.tellevel.heroescapelib.event.EventDispatcher;
import com.tellevel.heroescapelib.event.EventListener;
import com.tellevel.kivi.R;
import com.tellevel.kivi.ui.adapter.DownloadedListAdapter;
import com.tellevel.kivi.ui.adapter.DownloadingListAdapter;

import java.util.List;

public class DownloadListPage implements EventListener {
    /**
     * Both adapters stay null until their view is created, and onEvent skips a list whose adapter
     * is still null.
     */
    private DownloadedListAdapter downloadedAdapter;
    DownloadingListAdapter downloadingAdapter;

    public DownloadListPage() {
        // Registration happens before any view exists, so events may arrive while both adapters
        // are still null.
        EventDispatcher.getInstance().addListener(this);
    }

    public View createDownloadingView(Context context) {
        View downloadingView = LayoutInflater.from(context).inflate(R.layout.view_download_downloading,null);
        ListView downloadingListView = (ListView) downloadingView.findViewById(R.id.lvDownloadingMusic);
        List<DownloadTask2> downloadingTasks = DownloadTaskManager2.DEFAULT.getDownloadingTasks2();
        downloadingAdapter = new DownloadingListAdapter(context, downloadingTasks);
        downloadingListView.setAdapter(downloadingAdapter);
        return downloadingView;
    }

    public View createDownloadedView(Context context) {
        View downloadedView = LayoutInflater.from(context).inflate(R.layout.view_download_downloaded,null);
        ListView downloadedListView = (ListView) downloadedView.findViewById(R.id.lvDownloadedMusic);
        List<DownloadTask2> downloadedList = DownloadTaskManager2.DEFAULT.getFinishedTasks2();
        downloadedAdapter = new DownloadedListAdapter(context, downloadedList);
        downloadedListView.setAdapter(downloadedAdapter);
        return downloadedView;
    }


    public void unregister() {
        EventDispatcher.getInstance().removeListener(this);
    }

    @Override
    public boolean onEvent(int what, long arg1, long arg2, Object data) {
        switch (what) {
            case 6001:
                if (downloadingAdapter != null) {
                    List<DownloadTask2> downloadingTasks = DownloadTaskManager2.DEFAULT.getDownloadingTasks2();
                    downloadingAdapter.setTasks(downloadingTasks);
                }
                break;
            case 6002:
                if (downloadedAdapter != null) {
                    List<DownloadTask2> finishedTasks2 = DownloadTaskManager2.DEFAULT.getFinishedTasks2();
                    downloadedAdapter.setDownloads(finishedTasks2);
                }
                break;
        }
        return false;
    }
}
