/*
 * Supplies two list views, one for tasks still downloading and one for finished tasks, both read
 * from DownloadTaskManager.DEFAULT_INSTANCE. The page registers itself with EventDispatcher on
 * construction and rebuilds both lists when event 6001 or 6002 arrives. release() removes that
 * registration and releases whichever adapters were created.
 */
package com.tellevel.swingmusic.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.tellevel.heroescapelib.core.AppExecutor;
import com.tellevel.heroescapelib.core.download.DownloadTask;
import com.tellevel.heroescapelib.core.download.DownloadTaskManager;
import com.tellevel.heroescapelib.event.EventDispatcher;
import com.tellevel.heroescapelib.event.EventListener;
import com.tellevel.swingmusic.R;
import com.tellevel.swingmusic.ui.adapter.DownloadAdapter;
import com.tellevel.swingmusic.ui.adapter.DownloadedAdapter;

import java.util.List;

public class DownloadListPage implements EventListener {

    /**
     * Null until createDownloadingView runs; refreshLists and release skip it while null, so
     * either view can be built on its own.
     */
    DownloadAdapter downloadingAdapter;
    private DownloadedAdapter downloadedAdapter;

    public DownloadListPage() {
        // Registration happens before any view exists, so events can arrive while both adapters
        // are still null, which refreshLists tolerates.
        EventDispatcher.getInstance().addListener(this);
    }

    public View createDownloadingView(Context context) {
        View viewRoot = LayoutInflater.from(context).inflate(R.layout.view_download_downloading, null);
        ListView lvDownloading = (ListView) viewRoot.findViewById(R.id.lvDownloadingMusic);
        List<DownloadTask> list = DownloadTaskManager.DEFAULT_INSTANCE.getDownloadingTasks();
        downloadingAdapter = new DownloadAdapter(context, list);
        lvDownloading.setAdapter(downloadingAdapter);
        return viewRoot;
    }

    public View createDownloadedView(Context context) {
        View viewRoot = LayoutInflater.from(context).inflate(R.layout.view_download_downloaded, null);
        ListView lvDownloaded = (ListView) viewRoot.findViewById(R.id.lvDownloadedMusic);
        List<DownloadTask> list = DownloadTaskManager.DEFAULT_INSTANCE.getFinishedTasks();
        downloadedAdapter = new DownloadedAdapter(context, list);
        lvDownloaded.setAdapter(downloadedAdapter);
        return viewRoot;
    }

    public void release() {
        EventDispatcher.getInstance().removeListener(this);

        if (downloadingAdapter != null) {
            downloadingAdapter.release();
        }

        if (downloadedAdapter != null) {
            downloadedAdapter.release();
        }
    }

    @Override
    public boolean onEvent(int i, long l, long l1, Object o) {
        switch (i) {
            case 6001:
                refreshLists();
                break;
            case 6002:
                refreshLists();
                break;
        }
        return false;
    }

    private void refreshLists() {
        // Adapter updates are posted to the main handler so they run on the UI thread whatever
        // thread delivered the event.
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (downloadedAdapter != null) {
                    // Each refresh re-queries the manager for complete fresh lists instead of
                    // patching the adapters' existing data.
                    List<DownloadTask> list = DownloadTaskManager.DEFAULT_INSTANCE.getFinishedTasks();
                    downloadedAdapter.resetData2(list);
                }

                if (downloadingAdapter != null) {
                    List<DownloadTask> list = DownloadTaskManager.DEFAULT_INSTANCE.getDownloadingTasks();
                    downloadingAdapter.setTasks(list);
                }
            }
        });
    }
}
