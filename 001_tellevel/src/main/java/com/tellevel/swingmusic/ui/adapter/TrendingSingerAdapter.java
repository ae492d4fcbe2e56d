/*
 * Lists trending singers in a RecyclerView with native ad slots at adapter positions 3 and 7.
 * getItemCount adds one slot once there are more than three singers and another once there are
 * more than six. getItemViewType marks positions 3 and 7 as ads, and onBindViewHolder maps every
 * other position back to a list index with countAdsBefore. With the no-argument constructor the
 * context is taken from the parent in onCreateViewHolder, and the list stays null, giving zero
 * items, until setSingers.
 */
package com.tellevel.swingmusic.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.swingmusic.R;
import com.tellevel.swingmusic.ads.NativeAdHolder;
import com.tellevel.kivi.pojo.Singer;
import com.tellevel.swingmusic.ui.activity.SingerActivity;

import java.util.List;

public class TrendingSingerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private static final String TAG = TrendingSingerAdapter.class.getSimpleName();
    /**
     * Only getItemCount reads this; the positions 3 and 7 and the thresholds in countAdsBefore are
     * written as literals.
     */
    private static final int adInterval = 3;
    public interface TrendingViewType{
        int TYPE_SINGER = 0;
        int TYPE_AD = 1;
    }
    private List<Singer> singers;
    private Context context;
    public TrendingSingerAdapter(){}
    public TrendingSingerAdapter(Context context,List<Singer> singers){
        this.context = context;
        this.singers = singers;
    }
    public void setSingers(List<Singer> singers) {
        this.singers = singers;
        this.notifyDataSetChanged();

    }
    public void appendSingers(List<Singer> singers){
        // Adds in place but does not call notifyDataSetChanged, so new rows appear only after a
        // later notify. The held list needs to be non-null.
        this.singers.addAll(singers);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Fills the context when the no-argument constructor was used. A holder is always created
        // before it is bound, so onBindViewHolder finds the context already set.
        if(context == null)
            context = parent.getContext();
        if(viewType == TrendingViewType.TYPE_AD)
            holder = new AdViewHolder(NativeAdHolder.newInstance().createView(context,null));
        else if(viewType == TrendingViewType.TYPE_SINGER) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_singer_trending, parent, false);
            holder = new SingerViewHolder(v);
        }
        else
            Logger.error(TAG,"unknown viewType!");
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if(viewType == TrendingViewType.TYPE_AD){
            return;
        }
        // Position 2 maps to index 2, position 4 to index 3 (one ad before it), and position 8 to
        // index 6 (two ads before it).
        final Singer singer = singers.get(position - countAdsBefore(position));
        SingerViewHolder viewHolder = (SingerViewHolder) holder;
        viewHolder.name.setText(singer.getName());
        viewHolder.musicCounts.setText(String.valueOf(singer.getMusicCounts()));
        Glide.with(context).load(singer.getHeadImageUrl()).into(viewHolder.background);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingerActivity.start(context,singer);
            }
        });

    }
    /**
     * Positions 4 to 6 have one ad in front of them and positions 8 and up have two. Positions 3
     * and 7 are ads and never reach the singer lookup.
     */
    private int countAdsBefore(int position){
        int pos = 0;
        if(position > 3)
            pos += 1;
        if(position > 6)
            pos += 1;
        return pos;
    }
    @Override
    public int getItemCount() {
        // Traces: 3 singers give 3 rows; 4 give 5 (ad at 3); 7 give 9 (ads at 3 and 7); 10 give
        // 12.
        int count = 0;
        int size = singers == null ? 0 :singers.size();
        count += size;
        if(size > adInterval)
            count += 1;
        if(size > adInterval * 2)
            count += 1;
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // This result feeds only the debug log; the type returned depends on the fixed positions
        // alone.
        int previousAds = countAdsBefore(position - 1);
        Logger.debug(TAG,"preAdCounts:" + previousAds + " position:" + position);
        // With the counts from getItemCount, position 3 exists only once there are at least four
        // singers, and position 7 only once there are at least seven.
        if(position == 3 || position == 7)
            return TrendingViewType.TYPE_AD;
        return TrendingViewType.TYPE_SINGER;
    }

    private class AdViewHolder extends RecyclerView.ViewHolder {

        public AdViewHolder(View itemView) {
            super(itemView);
        }
    }
    private class SingerViewHolder extends RecyclerView.ViewHolder {
        public ImageView background;
        private TextView musicCounts;
        private TextView name;
        private ImageView operation;

        /**
         * Views are looked up once, when the holder is created; the operation icon is found but
         * never bound.
         */
        public SingerViewHolder(View itemView) {
            super(itemView);
            background = (ImageView) itemView.findViewById(R.id.ivSingerTrendingBg);
            musicCounts = (TextView) itemView.findViewById(R.id.tvMusicCounts);
            name = (TextView) itemView.findViewById(R.id.tvSingerName);
            operation = (ImageView) itemView.findViewById(R.id.ivOpreation);
        }
    }
}
