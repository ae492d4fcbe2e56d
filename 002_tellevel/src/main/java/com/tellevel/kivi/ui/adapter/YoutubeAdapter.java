/*
 * Lists YouTube videos, each row showing a thumbnail and an inline VideoView. Every getView loads
 * the thumbnail and launches a VideoExtractor on the video's watch URL; when extraction completes,
 * VideoExtractor sets the stream on that row's VideoView, and VideoPreparedListener and
 * VideoClickListener handle pause and start. The holder remembers its extractor so a reused row
 * can cancel it.
 */
package com.tellevel.kivi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.tellevel.kivi.R;
import com.tellevel.kivi.pojo.youtubedata.YoutubeVideoItem;
import com.tellevel.youtubeextractor.LegacyYoutubeExtractor;
import com.squareup.picasso.Picasso;

import java.util.List;

public class YoutubeAdapter extends BaseAdapter {

    private static final String TAG = YoutubeAdapter.class.getSimpleName();
    private List<YoutubeVideoItem> videos;
    private final LayoutInflater inflater;
    private Context context;

    public YoutubeAdapter(Context context, List<YoutubeVideoItem> videos) {

        this.videos = videos;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        return videos == null ? 0 : videos.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        VideoViewHolder holder = null;
        // Each call starts a new extractor tied to this holder and cancels the one started by the
        // previous bind of a reused row.
        YoutubeVideoItem videoItem = videos.get(i);


        if (convertView == null) {

            // Rows are inflated against the list as parent but not attached, so the layout's own
            // parameters apply.
            convertView = inflater.inflate(R.layout.item_singer_video, viewGroup, false);
            holder = new VideoViewHolder();

            holder.titleView = (TextView) convertView.findViewById(R.id.tvVideoName);
            holder.thumbView = (ImageView) convertView.findViewById(R.id.ivPreviewImage);
            holder.videoView = (VideoView) convertView.findViewById(R.id.videoView);

            convertView.setTag(holder);
        } else {

            holder = (VideoViewHolder) convertView.getTag();
        }

        Picasso.with(context)
                .load(videoItem.getSnippet().getThumbnails().getHigh().getUrl())
                .into(holder.thumbView);

        // Cancelling first keeps an earlier extraction still running for this recycled row from
        // writing its stream into a VideoView that now shows another video.
        if (holder.extractor != null) {
            holder.extractor.cancel(true);
        }
        LegacyYoutubeExtractor videoExtractor = new VideoExtractor(this, context, holder);
        holder.extractor = videoExtractor;
        videoExtractor.setIncludeWebM(false);
        videoExtractor.setParseDashManifest(true);
        // The request URL is the watch page built from the item's video id.
        videoExtractor.execute("https://www.youtube.com/watch?v=" + videoItem.getSnippet().getResourceId().getVideoId());


        return convertView;
    }


    /**
     * Package-visible so VideoExtractor, VideoPreparedListener and VideoClickListener can reach
     * titleView and videoView.
     */
    class VideoViewHolder {

        public TextView titleView;
        public ImageView thumbView;
        public VideoView videoView;
        /**
         * The extractor last started for this row, which is null until the first bind.
         */
        public LegacyYoutubeExtractor extractor;

    }
}
