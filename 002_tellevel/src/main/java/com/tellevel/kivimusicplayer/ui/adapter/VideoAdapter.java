/*
 * Shows video entries with a name and a thumbnail that BitmapLoader builds from each file's full
 * path, plus a play button and a more button. Rows reuse a VideoHolder from the view tag. The play
 * button gives the captured Music to VideoItemClickListener, and the more button goes through
 * VideoMoreClickListener to onMoreClicked.
 */
package com.tellevel.kivimusicplayer.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.video.thumbnail.BitmapLoader;
import com.tellevel.kivimusicplayer.AppResources.LayoutIds;
import com.tellevel.kivimusicplayer.AppResources.ViewIds;
import com.tellevel.kivimusicplayer.pojo.Music;

import java.util.List;

public class VideoAdapter extends BaseAdapter {
    private static final String TAG = VideoAdapter.class
            .getSimpleName();
    private List<Music> musics;
    Context context;

    public VideoAdapter(Context context, List<Music> videoList) {
        this.context = context;
        this.musics=videoList;
    }

    @Override
    public int getCount() {
        return musics==null?0:musics.size();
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
        VideoHolder videoHolder = null;
        // Inflates and looks up the child views only for a new row; a recycled row returns its
        // holder through the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(LayoutIds.item_mv,null);
            videoHolder = new VideoHolder();
            videoHolder.coverView = (ImageView) convertView.findViewById(ViewIds.ivVideoPreview);
            videoHolder.nameView = (TextView) convertView.findViewById(ViewIds.tvVideoName);
            videoHolder.playView = convertView.findViewById(ViewIds.psvStartPlay);
            videoHolder.moreView=convertView.findViewById(ViewIds.mmvMore);
            convertView.setTag(videoHolder);
        } else {
            videoHolder = (VideoHolder) convertView.getTag();
        }
       final Music media=musics.get(position);
        videoHolder.nameView.setText(media.getDisplayName());
        // The thumbnail is loaded on every bind. A null result clears the image, so a recycled row
        // cannot keep the previous video's thumbnail.
        Bitmap bitmap=BitmapLoader.load(media.getFullPath());
        if(bitmap!=null)videoHolder.coverView.setImageBitmap(bitmap);
        else videoHolder.coverView.setImageDrawable(null);

        // Both listeners capture this row's Music and are rebuilt on each bind.
        videoHolder.playView.setOnClickListener(new VideoItemClickListener(this, media));
        videoHolder.moreView.setOnClickListener(new VideoMoreClickListener(this, videoHolder, media));

        return convertView;
    }

    final void onMoreClicked(View v, Music media) {
    }

    /**
     * Holds the row's views. Its private constructor limits creation to the enclosing adapter.
     */
    class VideoHolder {
        public ImageView coverView;
        public TextView nameView;
        public View playView;
        public View moreView;

        private VideoHolder() {}
    }
}
