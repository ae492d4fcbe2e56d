/*
 * Lists downloads in progress, each row showing title, cover, a status text, a progress bar, a
 * start/pause toggle and a cancel control. getView binds a recycled DownloadingViewHolder to the
 * task at a position, fills status and progress from the task's byte counts, and registers a
 * DownloadProgressListener with MusicDownloader for live updates. Click listeners for cancel and
 * start/pause are built with the task on each bind. The context and tasks fields are
 * package-visible so the listener classes in this package can reach them.
 */
package com.tellevel.kivi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tellevel.heroescapelib.core.download.DownloadTask2;
import com.tellevel.heroescapelib.device.NumberUtil;
import com.tellevel.kivi.R;
import com.tellevel.kivi.remote.MusicDownloader;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DownloadingListAdapter extends BaseAdapter {

    Context context;

    List<DownloadTask2> tasks;

    public DownloadingListAdapter(Context context, List<DownloadTask2> tasks) {
        this.context = context;
        this.tasks = tasks;
    }

    /**
     * Swaps in a new list reference and refreshes all rows; null is accepted and shows no rows.
     */
    public void setTasks(List<DownloadTask2> tasks){
        this.tasks = tasks;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class DownloadingViewHolder{

        public View controlArea;

        public ImageView audioTag;

        public ImageView cover;

        public TextView nameText;

        /**
         * 下载状态：下载中、已暂停
         * */
        public TextView statusText;

        public ProgressBar progressBar;

        public ImageView toggleIcon;

        public ImageView cancelIcon;

        public View controlLayout;

        public View cancelLayout;

        /** The task this row shows now. */
        public DownloadTask2 task;

        private DownloadingViewHolder() {}
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final DownloadTask2 downloadTask = tasks.get(position);

        DownloadingViewHolder holder = null;
        if(convertView == null){
            holder = new DownloadingViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_download_downloading, null);
            holder.cover = (ImageView) convertView.findViewById(R.id.ivMusicIcon);
            holder.toggleIcon = (ImageView) convertView.findViewById(R.id.acivStartOrPause);
            holder.controlLayout = convertView.findViewById(R.id.llStartOrPauseDownload);
            holder.cancelIcon = (ImageView) convertView.findViewById(R.id.acivCancel);
            holder.cancelLayout = convertView.findViewById(R.id.llCancelDownload);
            holder.nameText = (TextView) convertView.findViewById(R.id.tvMusicName);
            holder.statusText = (TextView) convertView.findViewById(R.id.tvDownloadStatus);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pbConvertProcess);
            holder.audioTag = (ImageView) convertView.findViewById(R.id.ivAudioTag);
            holder.controlArea = convertView.findViewById(R.id.llDownloadControl);
            convertView.setTag(holder);
        }
        else {
            holder = (DownloadingViewHolder) convertView.getTag();
        }

        // Set before attachListener, so the holder already names this task when progress for it
        // starts arriving.
        holder.task = downloadTask;
        holder.nameText.setText(downloadTask.getTitle());
        Picasso.with(context).load(downloadTask.getCoverImageUrl()).into(holder.cover);

        long downloadedBytes = downloadTask.getBytesDownloaded();
        long totalBytes = downloadTask.getTotalBytes();


        // Both byte counts become megabytes by dividing by 1048576 and passing through
        // NumberUtil.round with 1; for example 8912896 bytes gives 8.5.
        float fDownloadedBytes = NumberUtil.round((float)downloadedBytes / 1048576f, 1);
        float fTotalBytes = NumberUtil.round((float)totalBytes / 1048576f, 1);
        // Status 2 shows the pause label with the start icon; status 1 shows downloaded over total
        // megabytes, such as "3.4M/8.5M", with the pause icon. Other statuses leave the text and
        // icon as the row's previous bind set them.
        if(downloadTask.getStatus() == 2){
            holder.statusText.setText(context.getResources().getString(R.string.pause));
            holder.toggleIcon.setImageResource(R.mipmap.download_start);
        }
        else if(downloadTask.getStatus() == 1){
            String status = String.valueOf(fDownloadedBytes) + "M" + "/" + String.valueOf(fTotalBytes) + "M";
            holder.toggleIcon.setImageResource(R.mipmap.download_pause);
            holder.statusText.setText(status);

        }
        // The percentage comes from the megabyte values, not raw bytes: 3.4 * 100 / 8.5 = 40.0,
        // cast to 40.
        holder.progressBar.setProgress((int)(fDownloadedBytes * 100 / fTotalBytes));

        // Registers a progress listener tied to this holder for the task with the downloader, on
        // every bind. It writes to the row only while the row still shows that task.
        MusicDownloader.getInstance().attachListener(downloadTask, new DownloadProgressListener(this, holder));

        // New listeners on each bind, so a recycled row's controls act on the task it now shows.
        holder.cancelLayout.setOnClickListener(new DownloadItemClickListener(this, downloadTask));
        holder.controlLayout.setOnClickListener(new PauseResumeClickListener(this, downloadTask));

        // Location 1 shows the audio tag; anything else hides it, so a recycled row does not keep
        // it.
        if(downloadTask.getStorageLocation() == 1){
            holder.audioTag.setVisibility(View.VISIBLE);
        }
        else {
            holder.audioTag.setVisibility(View.GONE);
        }

        return convertView;
    }
}
