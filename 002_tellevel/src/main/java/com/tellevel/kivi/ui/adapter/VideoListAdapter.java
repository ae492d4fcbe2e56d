/*
 * Lists local videos with a preview frame, name, play button and more button. getView reuses a
 * VideoViewHolder through the view tag, pulls a frame from the video file, and attaches play and
 * more listeners built for the current video. The more listener calls back into showPopupMenu,
 * which offers the convert-to-audio action for that video.
 */
package com.tellevel.kivi.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellevel.kivi.R;
import com.tellevel.kivi.media.MediaUtils;
import com.tellevel.kivi.pojo.KiviVideo;

import java.util.List;

public class VideoListAdapter extends BaseAdapter {

    private static final String TAG = VideoListAdapter.class.getSimpleName();

    /**
     * video list item view holder
     */
    class VideoViewHolder {
        public ImageView preview;
        public TextView nameText;
        public View playButton;
        public View moreButton;

        private VideoViewHolder() {}
    }

    /**
     * Package-visible so the click listeners in this package can start activities and inflate
     * views with it.
     */
    Context context;

    /**
     * video list
     */
    private List<KiviVideo> videos;

    public VideoListAdapter(Context context, List<KiviVideo> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getCount() {
        return videos == null ? 0 : videos.size();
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

        VideoViewHolder holder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.video_item_layout, null);
            holder = new VideoViewHolder();
            holder.preview = (ImageView) convertView.findViewById(R.id.ivVideoPreview);
            holder.nameText = (TextView) convertView.findViewById(R.id.tvVideoName);
            holder.playButton = convertView.findViewById(R.id.psvStartPlay);
            holder.moreButton = convertView.findViewById(R.id.mmvMore);
            convertView.setTag(holder);
        }
        else {
            holder = (VideoViewHolder) convertView.getTag();
        }

        final KiviVideo video = videos.get(position);
        holder.nameText.setText(video.getName());

        // The frame is extracted on every bind on the calling thread, including when a recycled
        // row scrolls back into view.
        Bitmap bitmap = MediaUtils
                .extractVideoFrame(video.getPath());

        // A null frame clears the preview image.
        if (bitmap != null) {
            holder.preview.setImageBitmap(bitmap);
        } else {
            holder.preview.setImageDrawable(null);
        }

        // Both listeners are created again per bind, so a recycled row acts on the video it now
        // shows.
        holder.playButton.setOnClickListener(new VideoPlayClickListener(this, video));

        holder.moreButton.setOnClickListener(new VideoMoreClickListener(this, holder, video));

        return convertView;
    }

    /**
     * Inflates the popup afresh on each call; the window wraps its content and is focusable
     * through the fourth constructor argument. The convert option's listener receives the window
     * along with the video.
     */
    final void showPopupMenu(View anchor, KiviVideo video){
        LayoutInflater inflater = LayoutInflater.from(context);
        View popupView = inflater.inflate(R.layout.video_convert_popwindow_layout, null);
        PopupWindow popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.total_transparent_bg));
        popupView.findViewById(R.id.llConvertToAudio).setOnClickListener(new VideoConvertClickListener(this, popupWindow, video));
        popupWindow.showAsDropDown(anchor);
    }
}
