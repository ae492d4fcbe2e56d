/*
 * Feeds a list of video convert tasks into a ListView and keeps each row's progress bar and play
 * control in step with its task. getView inflates a row only when no recycled view is passed in,
 * and stores a holder in the view's tag; bindTask then attaches a progress listener to the task
 * and sets the control from the task's status. The holder remembers which task it currently shows,
 * so a listener left on a task whose row was recycled stops touching the bar.
 */
package com.tellevel.swingmusic.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.tellevel.swingmusic.R;
import com.tellevel.swingmusic.keys.AudioExtractor;
import com.tellevel.kivi.pojo.VideoConvertTask;
import com.tellevel.swingmusic.ui.widget.PlayControlView;

import java.util.List;

public class ConvertTaskAdapter extends BaseAdapter {
    private List<VideoConvertTask> tasks;
    private Context context;
    public ConvertTaskAdapter(Context context,List<VideoConvertTask> tasks){
        this.context = context;
        this.tasks = tasks;
    }
    @Override
    public int getCount() {
        // A null list is treated as empty, so the ListView shows no rows instead of failing.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConvertViewHolder holder;
        if(convertView == null){
            holder = new ConvertViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_convert,null);
            ImageView preview = (ImageView) convertView.findViewById(R.id.ivVideoPreview);
            ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.pbConvertProcess);
            PlayControlView controller = (PlayControlView) convertView.findViewById(R.id.pcvController);
            holder.preview = preview;
            holder.progressBar = progressBar;
            holder.controller = controller;
            // Storing the holder as the tag lets a recycled row skip inflation and the three view
            // lookups.
            convertView.setTag(holder);
        }else{
            holder = (ConvertViewHolder) convertView.getTag();
        }
        bindTask(holder,position);
        return convertView;
    }
    private void bindTask(final ConvertViewHolder holder,int position){
        final VideoConvertTask task = tasks.get(position);
        // Recording the bound task here is what the identity check in onProgressUpdate compares
        // against.
        holder.task = task;
        // Each bind gives the task a new listener, so a task keeps only the listener from its
        // latest bind.
        task.setConvertListener(new AudioExtractor.ExtractCallback() {
            @Override
            public void onProgressUpdate(int progress) {
                // A recycled row may now show another task while an older task's listener still
                // holds this holder; the identity check drops those stale updates.
                if (holder.task == task) {
                    holder.progressBar.setProgress(progress);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(int errorCode) {

            }
        });
        // Converting maps to control state 1 and Pause to 0; any other status leaves the control
        // as it already is.
        if(task.getConvertTaskStatus() == VideoConvertTask.ConvertTaskStatus.Converting){
            holder.controller.setState(1);
        }
        else if(task.getConvertTaskStatus() == VideoConvertTask.ConvertTaskStatus.Pause){
            holder.controller.setState(0);
        }
    }
    public class ConvertViewHolder{
        public ImageView preview;
        public ProgressBar progressBar;
        public PlayControlView controller;
        public VideoConvertTask task;
    }
}
