/*
 * Backs a ListView of download tasks, one recycled row per task showing name, cover, size text, a
 * progress bar and pause/resume and cancel controls. Each getView call fills a row from its task
 * and then registers a listener with DownloadHandler that writes into that row's holder as the
 * task reports progress, pause, error and so on. Because rows are recycled, the holder records the
 * task it shows now, and most callbacks drop events for any other task. Button taps go to
 * DownloadTaskManager, and the whole list is redrawn when a task finishes, is deleted or is
 * resumed.
 */
package com.tellevel.swingmusic.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tellevel.heroescapelib.core.AppExecutor;
import com.tellevel.heroescapelib.core.download.DownloadTask;
import com.tellevel.heroescapelib.core.download.DownloadTaskManager;
import com.tellevel.heroescapelib.device.NumberUtil;
import com.tellevel.swingmusic.R;
import com.tellevel.swingmusic.manager.DownloadHandler;
import com.tellevel.swingmusic.ui.views.DownloadFinishDialog;

import java.util.List;

public class DownloadAdapter extends BaseAdapter {
    /**
     * The list passed in is used directly; the delete callback replaces it with the manager's
     * downloading list, and the delete dialog removes tasks from it.
     */
    private List<DownloadTask> tasks;
    private Context context;
    /**
     * Row views are looked up once when a row is inflated and kept in the row's tag.
     */
    private class ViewHolder{
        public ImageView icon;
        public TextView name;
        public TextView status;
        public ProgressBar progress;

        public View startOrPauseLayout;
        public ImageView startOrPauseIcon;

        public View cancelLayout;
        public ImageView cancelIcon;
        public ImageView audioTag;
        public View controlLayout;
        /** The task this row shows now. */
        public DownloadTask task;

    }

    public DownloadAdapter(Context context,List<DownloadTask> tasks) {
        this.context = context;
        this.tasks = tasks;
    }

    /**
     * Swaps the list and redraws every row.
     */
    public void setTasks(List<DownloadTask> tasks) {
        this.tasks = tasks;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tasks==null?0:tasks.size();
    }

    /**
     * Items and ids are not used here; getView reads tasks by position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DownloadTask task = tasks.get(position);
        final ViewHolder holder;
        // A row is inflated only when ListView has none to recycle; a recycled row's tag already
        // holds its views.
        if(convertView==null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_download_downloading, null);
            holder.icon =  convertView.findViewById(R.id.ivMusicIcon);
            holder.startOrPauseIcon = convertView.findViewById(R.id.acivStartOrPause);
            holder.startOrPauseLayout = convertView.findViewById(R.id.llStartOrPauseDownload);
            holder.cancelIcon = convertView.findViewById(R.id.acivCancel);
            holder.cancelLayout = convertView.findViewById(R.id.llCancelDownload);
            holder.name = convertView.findViewById(R.id.tvMusicName);
            holder.status = convertView.findViewById(R.id.tvDownloadStatus);
            holder.progress = convertView.findViewById(R.id.pbConvertProcess);
            holder.audioTag = convertView.findViewById(R.id.ivAudioTag);
            holder.controlLayout = convertView.findViewById(R.id.llDownloadControl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set before the listener is bound, so callbacks for a task this row no longer shows are
        // dropped.
        holder.task = task;
        holder.name.setText(task.getName());

        com.bumptech.glide.Glide.with(context).load(task.getPreviewUrl()).into(holder.icon);

        final long currentDownloadedSize = task.getCurrentDownloadedSize();
        final long allSize = task.getAllSize();
        // Bytes to MB rounded to one decimal: 5,242,880 bytes gives 5.0 and 1,572,864 gives 1.5.
        final float currentMB = NumberUtil.round(currentDownloadedSize/(float) (1024*1024),1);
        final float allMB = NumberUtil.round(allSize/(float) (1024*1024),1);
        // status 2: paused, status 1: downloading
        if(task.getDownloadStatus()==2) {
            holder.status.setText(context.getResources().getString(R.string.pause));
            holder.startOrPauseIcon.setImageResource(R.drawable.ic_play);
        } else if(task.getDownloadStatus()==1) {
            String statusText = currentMB+"M/"+allMB+"M";
            holder.startOrPauseIcon.setImageResource(R.drawable.ic_pause);
            holder.status.setText(statusText);
        }

        // Progress uses the rounded MB values: 2.5 of 10.0 gives 25. When both are 0.0 the
        // quotient is NaN, which the int cast turns into 0.
        holder.progress.setProgress((int) (100*currentMB/allMB));

        // Callbacks write straight into the holder captured here rather than rebinding the list,
        // while the row still shows that task. Only finish and delete redraw the whole list.
        DownloadHandler.getInstance().bindListener(task, new DownloadTask.DownloadTaskListener() {

            @Override
            public void onPrepared(DownloadTask task) {
                // Drops the event once the row has been recycled for another task.
                if (holder.task != task) return;
                holder.startOrPauseIcon.setImageResource(R.drawable.ic_pause);
                // The prepared state shows the pending text together with the pause icon.
                String s = context.getResources().getString(R.string.pending) + "...";
                holder.status.setText(s);
            }

            @Override
            public void onPaused(DownloadTask task) {

            }

            @Override
            public void onProgress(DownloadTask task, long allSize, long currentDownloadedSize, boolean progressInvalid) {
                if (holder.task != task) return;
                // Unlike getView, the bar here is computed from raw bytes, so 3,000,000 of
                // 12,000,000 gives 25 regardless of MB rounding.
                float currentMB = NumberUtil.round(currentDownloadedSize/(float) (1024*1024),1);
                float allMB = NumberUtil.round(allSize/(float) (1024*1024),1);
                String s = currentMB +"M/"+allMB+"M";
                holder.status.setText(s);
                holder.progress.setProgress((int) (100*(float)currentDownloadedSize/(float)allSize));
                holder.startOrPauseIcon.setImageResource(R.drawable.ic_pause);
            }

            @Override
            public void onResumed(DownloadTask task) {
                if (holder.task != task) return;
                holder.status.setText(context.getResources().getString(R.string.pause));
                holder.startOrPauseIcon.setImageResource(R.drawable.ic_play);
            }

            @Override
            public void onFinished(DownloadTask task) {
                // Redraws the whole list instead of this row, with no task check.
                notifyDataSetChanged();
            }

            @Override
            public void onError(DownloadTask task, Throwable error, int responseCode, boolean shouldLookLog) {
                if (holder.task != task) return;
                // The icon change is posted to the main handler; the refresh icon marks the cancel
                // button as a retry, matching the status 4 check on tap.
                AppExecutor.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        holder.cancelIcon.setImageResource(R.drawable.ic_refresh_black_24dp);
                    }
                });
            }

            @Override
            public void onDeleted(DownloadTask task) {
                AppExecutor.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Reloads the list from the manager and redraws it; if it comes back empty
                        // and the context is still set, the finish dialog appears.
                        tasks = DownloadTaskManager.DEFAULT_INSTANCE.getDownloadingTasks();
                        notifyDataSetChanged();
                        if(tasks==null||tasks.size()==0) {
                            if(context!=null) {
                                new DownloadFinishDialog().createDialog(context);
                            }
                        }
                    }
                });

            }
        });

        holder.cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // status 4: failed, so the cancel button restarts the task
                if (task.getDownloadStatus() == 4) {
                    // Restarting puts the close icon back in place of the refresh icon set by
                    // onError.
                    DownloadTaskManager.DEFAULT_INSTANCE.restartTask(task);
                    holder.cancelIcon.setImageResource(R.drawable.ic_remote_view_close);
                } else {
                    // Any other status asks for confirmation before deleting.
                    new AlertDialog.Builder(context)
                            .setTitle(context.getString(R.string.kindly_reminder))
                            .setMessage(context.getString(R.string.delete_download_tips))
                            .setPositiveButton(context.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Removes the task from the manager and from this adapter's
                                    // list before redrawing.
                                    DownloadTaskManager.DEFAULT_INSTANCE.deleteTask(task);
                                    tasks.remove(task);
                                    notifyDataSetChanged();
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                }
            }
        });

        holder.startOrPauseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 1 pauses, and status 2 resumes and redraws the list; for any other status
                // the tap does nothing.
                if(task.getDownloadStatus()==1) {
                    DownloadTaskManager.DEFAULT_INSTANCE.pauseTask(task);
                } else if(task.getDownloadStatus()==2) {
                    DownloadTaskManager.DEFAULT_INSTANCE.resumeTask(task);
                    notifyDataSetChanged();
                }
            }
        });

        // Format type 1 shows the audio tag; every other type hides it, so recycled rows are
        // reset.
        if(task.getFormatType()==1){
            holder.audioTag.setVisibility(View.VISIBLE);
        }else {
            holder.audioTag.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * With the context cleared, the delete callback skips its finish dialog.
     */
    public void release() {
        this.context = null;
    }
}
