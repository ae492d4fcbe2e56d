/*
 * Lists finished downloads in rows built from item_download_downloaded, showing size in megabytes,
 * name, singer, preview image and an audio tag. Tapping a row plays it within a playlist made from
 * the whole list, as long as its file still exists. The operation area opens a CancelReport menu;
 * its success callback removes that task from the shared list and refreshes.
 */
package com.tellevel.swingmusic.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.heroescapelib.core.download.DownloadTask;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.device.NumberUtil;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.ui.activity.MusicPlayActivity;
import com.tellevel.kivimusicplayer.ui.popup.CancelReport;
import com.tellevel.swingmusic.R;

import java.io.File;
import java.util.List;

public class DownloadedAdapter extends BaseAdapter {
    private static final String TAG = DownloadedAdapter.class.getSimpleName();
    /**
     * Held by reference, and the menu callback removes entries from this same list, so the
     * caller's list shrinks too.
     */
    private List<DownloadTask> downloads;

    private Context context;
    public DownloadedAdapter(Context context, List<DownloadTask> downloads) {
        Logger.error(TAG, "DownloadedAdapter()");
        this.context = context;
        this.downloads = downloads;
    }

    /**
     * Swaps in a new list reference and redraws; a null list shows no rows.
     */
    public void resetData2(List<DownloadTask> downloads){
        Logger.error(TAG,"resetData()");
        this.downloads = downloads;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return downloads == null ? 0 : downloads.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final DownloadTask task = downloads.get(position);
        DownloadViewHolder holder = null;
        // New rows are inflated and their views cached in a holder tag, while recycled rows reuse
        // that holder.
        if(view == null){
            holder = new DownloadViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_download_downloaded, null);
            holder.musicIcon = (ImageView) view.findViewById(R.id.ivMusicIcon);
            holder.moreButton = (ImageView) view.findViewById(R.id.ivMore);
            holder.musicName = (TextView) view.findViewById(R.id.tvMusicName);
            holder.musicSize = (TextView) view.findViewById(R.id.tvMusicSize);
            holder.singerName = (TextView) view.findViewById(R.id.tvSingerName);
            holder.audioTagIcon = (ImageView) view.findViewById(R.id.ivAudioTag);
            holder.operationLayout = view.findViewById(R.id.llOpreation);
            view.setTag(holder);
        } else {
            holder = (DownloadViewHolder) view.getTag();
        }

        // Divides bytes by 1048576 (1024 × 1024) to get megabytes; for example, 5242880 bytes
        // gives 5.0, which passes through NumberUtil.round with 1 before the M suffix is added.
        float MSize = task.getAllSize() / 1048576f;
        float result = NumberUtil.round(MSize, 1);
        holder.musicSize.setText(String.valueOf(result)+"M");
        holder.musicName.setText(task.getName());
        holder.singerName.setText(task.getExtraParam("singerName"));
        com.bumptech.glide.Glide.with(context).load(task.getPreviewUrl()).into(holder.musicIcon);

        // File existence is checked on every tap because the file may have been removed after
        // download. The playlist is built from all downloads together with this row's position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!new File(task.getFullPath()).exists()){
                    Toast.makeText(context, context.getResources().getString(R.string.music_had_been_deleted), Toast.LENGTH_SHORT).show();
                } else{
                    MusicPlayActivity.startWithPlayList(context, Music.createAndMappingPlayListByDownloadTask(downloads, position));
                }

            }
        });

        // format type 1 marks an audio-only download
        if(task.getFormatType() == 1){
            holder.audioTagIcon.setVisibility(View.VISIBLE);
        } else{
            holder.audioTagIcon.setVisibility(View.GONE);
        }

        // Final copy so the anonymous listener can anchor the drop-down menu under this row's
        // operation area.
        final View operationLayout = holder.operationLayout;
        holder.operationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CancelReport cancelReport = new CancelReport();
                cancelReport.createDownloadMenu(context, task, new ResponseStatus<DownloadTask>() {

                    @Override
                    public void onSuccess(DownloadTask task, String... extraData) {
                        // Finds the task by id rather than by position, since the list may have
                        // changed after this row was bound. If no id matches, index stays -1 and
                        // nothing is removed, but the view still refreshes.
                        int index = -1;
                        for(int i = 0; i < downloads.size(); i ++){
                            if(downloads.get(i).getId() == task.getId()){
                                index = i;
                                break;
                            }
                        }

                        if(index != -1){
                            downloads.remove(index);
                        }
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String message, int errorCode) {

                    }
                }).showAsDropDown(operationLayout);
            }
        });

        Logger.error(TAG, "download task media name:"+task.getName());
        return view;
    }

    private class DownloadViewHolder{
        public ImageView musicIcon;
        public TextView musicName;
        public TextView musicSize;
        public TextView singerName;
        public ImageView moreButton;
        public ImageView audioTagIcon;
        public View operationLayout;
    }

    /**
     * Drops the context reference. getView and the click handlers use context, so call this only
     * once the list is no longer shown.
     */
    public void release(){
        this.context = null;
    }
}
