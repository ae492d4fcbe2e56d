/*
 * Shows video-to-audio conversion tasks in a list, one row per task with a preview, a progress bar
 * and a play-control view. getView reuses a row's ConvertViewHolder through the view tag and
 * passes it to bindTask, which moves the task's progress listener onto that holder. Each
 * ConvertTaskListener then writes progress straight into its holder's bar.
 */
package com.tellevel.kivi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.tellevel.kivi.R;
import com.tellevel.kivi.pojo.VideoConvertTask;
import com.tellevel.kivi.ui.widget.PlayControlView;

import java.util.List;

public class ConvertListAdapter extends BaseAdapter {

    private Context context;

    private List<VideoConvertTask> tasks;

    public ConvertListAdapter(Context context, List<VideoConvertTask> tasks) {
        this.context = context;
        this.tasks = tasks;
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

    /**
     * Views of one row plus the task bound to it; the task field lets bindTask find the previous
     * task when the row is recycled.
     */
    public class ConvertViewHolder {
        public ImageView preview;
        public ProgressBar progressBar;
        public PlayControlView controller;
        public VideoConvertTask task;
    }

    private void bindTask(ConvertViewHolder holder, final int position){
        VideoConvertTask task = tasks.get(position);
        // When a recycled row switches tasks, the old task's listener is cleared first; otherwise
        // that task would keep pushing progress into a bar that now shows another task.
        if(holder.task != null && holder.task != task){
            holder.task.setConvertListener(null);
        }
        holder.task = task;
        task.setConvertListener(new ConvertTaskListener(this, holder));
        // Converting gives controller state 1 and Pause gives state 0; any other status leaves the
        // controller as the row's previous bind set it.
        if(task.getConvertTaskStatus() == VideoConvertTask.ConvertTaskStatus.Converting){
            holder.controller.setState(1);
        }
        else if(task.getConvertTaskStatus() == VideoConvertTask.ConvertTaskStatus.Pause){
            holder.controller.setState(0);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConvertViewHolder holder = null;
        if(convertView == null){
            holder = new ConvertViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_convert, null);
            ImageView preview = (ImageView) convertView.findViewById(R.id.ivVideoPreview);
            ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.pbConvertProcess);
            PlayControlView controller = (PlayControlView) convertView.findViewById(R.id.pcvController);
            holder.preview = preview;
            holder.progressBar = progressBar;
            holder.controller = controller;
            convertView.setTag(holder);
        }
        else {
            holder = (ConvertViewHolder) convertView.getTag();
        }

        bindTask(holder, position);

        return convertView;
    }
}
