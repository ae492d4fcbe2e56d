/*
 * Updates one downloading row as its task reports pending, progress, pause, error, success or
 * removal. Row-level callbacks first check that the holder still belongs to the reporting task, so
 * a recycled row is not changed. Success and removal refresh the whole list instead, and removal
 * first reloads the task list from DownloadTaskManager2 on the main handler. The error path also
 * goes through the main handler, through ResetIconRunnable.
 */
package com.tellevel.kivi.ui.adapter;

import com.tellevel.heroescapelib.core.AppExecutor;
import com.tellevel.heroescapelib.core.download.DownloadTask2;
import com.tellevel.heroescapelib.device.NumberUtil;
import com.tellevel.kivi.R;

/**
 * Helpers class for DownloadingListAdapter
 */
class DownloadProgressListener implements DownloadTask2.TaskListener {
    /**
     * Holds the adapter and the row holder. A row recycled for another task is left alone.
     */
    final DownloadingListAdapter adapter;
    /**
     * The row being updated; its task field is compared by identity with each reporting task.
     */
    final DownloadingListAdapter.DownloadingViewHolder holder;

    DownloadProgressListener(DownloadingListAdapter adapter, DownloadingListAdapter.DownloadingViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onPending(DownloadTask2 task) {
        if (holder.task != task) return;
        holder.toggleIcon.setImageResource(R.mipmap.download_pause);
        holder.statusText.setText(this.adapter.context.getResources().getString(R.string.pending) + "...");
    }

    @Override
    public void onStart(DownloadTask2 task) {
    }

    @Override
    public void onProgress(DownloadTask2 task, long totalSize, long downloadedSize, boolean complete) {
        if (holder.task != task) return;

        // Byte counts are divided by 1024 twice before formatting to one decimal, so 5,242,880 of
        // 10,485,760 bytes become 5 and 10 megabytes.
        String text = NumberUtil.formatFloat((downloadedSize / 1024f / 1024), 1) + "M" +
                "/" +
                NumberUtil.formatFloat((totalSize / 1024f / 1024f), 1) + "M";

        holder.statusText.setText(text);
        // Percentage for the bar: for example, 5,242,880 * 100 / 10,485,760 gives 50.
        holder.progressBar.setProgress((int) (downloadedSize * 100f / totalSize));
        holder.toggleIcon.setImageResource(R.mipmap.download_pause);

    }

    @Override
    public void onPause(DownloadTask2 task) {
        if (holder.task != task) return;
        holder.statusText.setText(adapter.context.getResources().getString(R.string.pause));
        holder.toggleIcon.setImageResource(R.mipmap.download_start);
    }

    @Override
    public void onSuccess(DownloadTask2 task) {
        // There is no holder check here: every row is redrawn after a success.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(DownloadTask2 task, Throwable t, int expiryCount, boolean complete) {
        if (holder.task != task) return;
        // The refresh icon is set in a runnable on the main handler, not inside this callback.
        AppExecutor.getInstance().getMainHandler().post(new ResetIconRunnable(this));
    }

    @Override
    public void onRemove(DownloadTask2 task) {
        // Removal rebuilds the task list from the manager, and can open the finished dialog when
        // no tasks are left.
        AppExecutor.getInstance().getMainHandler().post(new ReloadDownloadsTask(this));
    }
}
