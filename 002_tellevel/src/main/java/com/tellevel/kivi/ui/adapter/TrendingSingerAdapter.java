/*
 * Feeds a RecyclerView with singer cards and up to two ad slots, at adapter positions 3 and 7.
 * getItemCount adds one row for each ad slot the singer count can fill, getItemViewType marks the
 * fixed ad positions, and getAdOffset maps every other position back to an index in singers.
 * Singer cards open the singer screen through SingerItemClickListener.
 */
package com.tellevel.kivi.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tellevel.advertisementlib.ui.AdPlatformView;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.kivi.R;
import com.tellevel.kivi.pojo.Singer;

import java.util.List;

public class TrendingSingerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Singer> singers;

    private static final String TAG = TrendingSingerAdapter.class.getSimpleName();
    /**
     * The first ad row; the second sits at AD_POSITION + 4, which is 7.
     */
    private static final int AD_POSITION = 3;

    public interface ViewType {
        int TYPE_SINGER = 0;
        int TYPE_AD = 1;
    }

    /**
     * Package-visible so SingerItemClickListener can start the singer screen with it.
     */
    Context context;

    /**
     * Leaves context and singers null, so getItemCount reports zero rows.
     */
    public TrendingSingerAdapter() {
    }

    public TrendingSingerAdapter(Context context, List<Singer> singers) {
        this.context = context;
        this.singers = singers;

    }

    public void setSingers(List<Singer> singers) {
        this.singers = singers;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list in place, so the list must be non-null.
     */
    public void addSingers(List<Singer> singers) {
        this.singers.addAll(singers);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        if (viewType == ViewType.TYPE_AD) {

            AdPlatformView adPlatformView = new AdPlatformView();
            View adView = adPlatformView.setAdType(3).createAdView(context, null);
            holder = new AdHolder(adView);


        } else if (viewType == ViewType.TYPE_SINGER) {

            View singerView = LayoutInflater.from(context)
                    .inflate(R.layout.item_singer_trending, parent, false);
            holder = new SingerHolder(singerView);
        } else {
            Logger.error(TAG, "unknown viewType!");
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == ViewType.TYPE_AD) {

            return;
        }

        // Example: position 4 has one ad above it and binds singer 3; position 8 has two and binds
        // singer 6.
        int adOffset = getAdOffset(position);
        final Singer singer = singers.get(position - adOffset);
        SingerHolder singerHolder = (SingerHolder) holder;
        singerHolder.nameView.setText(singer.getName());
        singerHolder.countView.setText(String.valueOf(singer.getMusicCounts()));
        Glide.with(context)
                .load(singer.getHeadImageUrl())
                .into(singerHolder.coverView);

        singerHolder.itemView.setOnClickListener(new SingerItemClickListener(this,singer));

    }

    /**
     * Counts the ads before a position: one past 3, two past 6. Position 7 would count two, but it
     * is an ad row and returns before this is called.
     */
    private int getAdOffset(int position) {

        int adCount = 0;
        // adPosition 0
        if (position > 3) {
            adCount += 1;
        }

        if (position > 6) {
            // adPosition 1
            adCount += 1;
        }

        return adCount;
    }

    @Override
    public int getItemCount() {

        int size = 0;

        int singerCount = singers == null ? 0 : singers.size();

        size += singerCount;

        // Example: 8 singers give 10 rows: singers 0 to 2, an ad at 3, singers 3 to 5 at 4 to 6,
        // an ad at 7, then singers 6 and 7 at 8 and 9. An ad slot is counted only when a singer
        // follows it, so 3 singers give 3 rows and 6 give 7.
        if (singerCount > 3) {
            // +1 for ad0
            size += 1;
        }

        if (singerCount > 6) {
            // +1 for ad1
            size += 1;
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {


        int adOffset = getAdOffset(position - 1);

        Logger.debug(TAG, "preAdCounts:" + adOffset + " position:" + position);

        // The type depends on position alone; getItemCount keeps positions 3 and 7 from existing
        // unless a singer comes after each.
        if (position == AD_POSITION || position == (AD_POSITION + 4)) {
            return ViewType.TYPE_AD;
        } else {
            return ViewType.TYPE_SINGER;
        }
    }

    private class SingerHolder extends RecyclerView.ViewHolder {

        public ImageView coverView;

        private TextView nameView;

        private TextView countView;

        private ImageView moreView;

        public SingerHolder(View view) {
            super(view);
            coverView = (ImageView) view.findViewById(R.id.ivSingerTrendingBg);
            countView = (TextView) view.findViewById(R.id.tvMusicCounts);
            nameView = (TextView) view.findViewById(R.id.tvSingerName);
            moreView = (ImageView) view.findViewById(R.id.ivOpreation);
        }
    }

    private class AdHolder extends RecyclerView.ViewHolder {

        public AdHolder(View view) {
            super(view);

        }
    }

}
