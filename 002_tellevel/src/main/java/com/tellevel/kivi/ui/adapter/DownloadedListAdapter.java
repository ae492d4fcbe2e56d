/*
 * Lists finished downloads, showing cover, title, singer extra, size in megabytes and a storage
 * tag per row. The downloads list is package-visible because PlayDownloadedClickListener reads it
 * to build a playlist and DeleteTaskCallback removes entries from it before refreshing. Rows are
 * recycled through the view tag, so every per-row listener is created again on each bind with the
 * current task and position.
 */
package com.tellevel.kivi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevel.heroescapelib.core.download.DownloadTask2;
import com.tellevel.heroescapelib.device.NumberUtil;
import com.tellevel.kivi.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DownloadedListAdapter extends BaseAdapter {

    Context context;

    List<DownloadTask2> downloads;

    public DownloadedListAdapter(Context context, List<DownloadTask2> downloads) {
        this.context = context;
        this.downloads = downloads;
    }

    /**
     * Swaps in the given list reference and triggers a full refresh; a null list yields zero rows
     * through getCount.
     */
    public void setDownloads(List<DownloadTask2> downloads){
        this.downloads = downloads;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return downloads == null ? 0 : downloads.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private class DownloadedViewHolder{
        public ImageView cover;
        public TextView nameText;
        public ImageView moreIcon;
        public TextView sizeText;
        public TextView singerText;
        public ImageView audioTag;
        public View operationLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DownloadTask2 downloadTask = downloads.get(position);

        DownloadedViewHolder holder = null;
        if(convertView == null){
            holder = new DownloadedViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_download_downloaded, null);
            holder.cover = (ImageView) convertView.findViewById(R.id.ivMusicIcon);
            holder.moreIcon = (ImageView) convertView.findViewById(R.id.ivMore);
            holder.nameText = (TextView) convertView.findViewById(R.id.tvMusicName);
            holder.sizeText = (TextView) convertView.findViewById(R.id.tvMusicSize);
            holder.singerText = (TextView) convertView.findViewById(R.id.tvSingerName);
            holder.audioTag = (ImageView) convertView.findViewById(R.id.ivAudioTag);
            holder.operationLayout = convertView.findViewById(R.id.llOpreation);
            convertView.setTag(holder);
        }
        else {
            holder = (DownloadedViewHolder) convertView.getTag();
        }

        // Total bytes over 1048576 (bytes per MiB), passed through NumberUtil.round with 1; for
        // example 5242880 bytes gives 5.0, shown as "5.0M".
        float sizeM = NumberUtil.round((float)(downloadTask.getTotalBytes()) / 1048576f, 1);

        holder.sizeText.setText(String.valueOf(sizeM) + "M");
        holder.nameText.setText(downloadTask.getTitle());
        holder.singerText.setText(downloadTask.getExtra("singerName"));

        Picasso.with(context).load(downloadTask.getCoverImageUrl()).into(holder.cover);

        // Bound again on every getView so a recycled row plays the task at its current position,
        // not the one it showed before.
        convertView.setOnClickListener(new PlayDownloadedClickListener(this, downloadTask, position));

        // Storage location 1 shows the audio tag; any other value hides it with GONE, which also
        // clears a tag left by the row's previous task.
        if(downloadTask.getStorageLocation() == 1){
            holder.audioTag.setVisibility(View.VISIBLE);
        }
        else {
            holder.audioTag.setVisibility(View.GONE);
        }

        View relativeView = holder.operationLayout;
        holder.operationLayout.setOnClickListener(new DownloadMoreClickListener(this, downloadTask, relativeView));

        return convertView;
    }
}
