/*
 * Adapter that fills one grid cell per video with a thumbnail, title and formatted duration. It
 * keeps the list it is given, reports that list's size as the item count, and binds each cell
 * through a ViewHolder stored in the view's tag. Thumbnails come from Glide, loaded from the
 * video's file path.
 */
package com.tellevel.heroescapelib.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tellevel.kivi.R;
import com.tellevel.heroescapelib.device.TimeUtils;
import com.tellevel.heroescapelib.pojo.VideoInfo;

import java.util.List;

public class DividerDecoration extends BaseAdapter {

    private Context context;
    private List<VideoInfo> videos;

    public DividerDecoration(Context context, List<VideoInfo> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getCount() {
        // A null list gives zero items, so the grid stays empty instead of failing.
        return videos == null ? 0 : videos.size();
    }

    @Override
    public Object getItem(int position) {
        // No item or id is exposed; callers such as LocalVideosListActivity index their own list
        // by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new cell is inflated and its child views are looked up once; recycled cells reuse the
        // holder from their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_local_video, null);
            viewHolder = new ViewHolder();
            viewHolder.durationView = (TextView) convertView.findViewById(R.id.tvVideoDuration);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tvVideoName);
            viewHolder.thumbnailView = (ImageView) convertView.findViewById(R.id.ivAlbum);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        VideoInfo info = videos.get(position);
        // Every bind asks Glide for the thumbnail, including on recycled cells that last showed
        // another video.
        loadThumbnail(viewHolder.thumbnailView,info.getPath());
        viewHolder.nameView.setText(info.getTitle());
        viewHolder.durationView.setText(TimeUtils.formatDuration(info.getDuration()));

        return convertView;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private void loadThumbnail(ImageView imageView,String filePath) {
        Glide.with(context).load(filePath).into(imageView);
    }

    private class ViewHolder {
        public TextView nameView;
        public TextView durationView;
        public ImageView thumbnailView;
    }

}
