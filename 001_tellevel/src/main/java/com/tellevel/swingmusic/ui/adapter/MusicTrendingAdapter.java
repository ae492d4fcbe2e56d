/*
 * Shows a list of trending entries in a RecyclerView and splices two native ad rows into it at
 * fixed indexes. addItems hands new data to the base adapter and then inserts placeholder items of
 * type 1 and 2. getItemViewType reports each item's stored type, so onCreateViewHolder builds
 * either a trending row or an ad view for the matching placement. onBindViewHolder fills only type
 * 0 rows, so the ad rows carry no data and are never bound.
 */
package com.tellevel.swingmusic.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevel.advertisementlib.placement.PlacementFactory;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.pojo.RecyclerViewItemData;
import com.tellevel.heroescapelib.ui.widget.HeroRecyclerView;
import com.tellevel.swingmusic.R;
import com.tellevel.swingmusic.ads.NativeAdHolder;
import com.tellevel.kivi.pojo.Trending;
import com.tellevel.kivi.ui.activity.MusicTrendingDetailsActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Trending list with ad items inserted as type 1 and type 2 entries among the type 0 trending entries.
 */
public class MusicTrendingAdapter extends HeroRecyclerView.DataAdapter<RecyclerViewItemData> {

    /**
     * Indexes in the combined list. The first ad is inserted before the second, so the second
     * index already counts the first ad row ahead of it.
     */
    private static final int TRENDING_AD_POSITION_1 = 5;
    private static final int TRENDING_AD_POSITION_2 = 12;
    private Context context;
    private View adView1 = null;
    private View adView2 = null;

    /**
     * A null list leaves items as the base adapter set it.
     */
    public MusicTrendingAdapter(Context context, List<RecyclerViewItemData> trendings) {
        this.context = context;
        if(null != trendings) {
            this.items = trendings;
        }
    }

    @Override
    public void addItems(List<RecyclerViewItemData> items) {
        // The checks run after the base adapter has added the new items, so they see the full
        // list. Example: with 12 trending entries the first ad goes in at 5 and the list grows to
        // 13, so the second ad fits at 12. With 11 entries the list only reaches 12, and the
        // second ad waits until more items arrive.
        super.addItems(items);
        if(null != this.items) {
            // The type check keeps a repeated call from inserting a second ad where one already
            // sits at this index.
            if(this.items.size() > TRENDING_AD_POSITION_1 && this.items.get(TRENDING_AD_POSITION_1).getType() != 1) {
                this.items.add(TRENDING_AD_POSITION_1, new RecyclerViewItemData(null, 1));
                // Only the inserted row is announced, so the RecyclerView can shift the rows below
                // it.
                notifyItemInserted(TRENDING_AD_POSITION_1);
            }
            if(this.items.size() > TRENDING_AD_POSITION_2 && this.items.get(TRENDING_AD_POSITION_2).getType() != 2) {
                this.items.add(TRENDING_AD_POSITION_2, new RecyclerViewItemData(null, 2));
                notifyItemInserted(TRENDING_AD_POSITION_2);
            }
        }
    }

    /**
     * View type 0 is a trending row, 1 is the first ad row and 2 is the second ad row. Any other type returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.debug("MusicTrendingAdapter", "onCreateViewHolder");
        if(viewType == 0) {
            return new TrendingViewHolder(LayoutInflater.from(context).inflate(R.layout.item_music_trending, null, false));
        } else if(viewType == 1) {
            // Each call creates a fresh native ad view for the placement, and the field keeps only
            // the latest one.
            adView1 = NativeAdHolder.newInstance().setAdPlacement(PlacementFactory.getInstance().onPlacement("trendingList1")).createView(context, null);
            return new TrendingAdViewHolder(adView1);
        } else if(viewType == 2) {
            adView2 = NativeAdHolder.newInstance().setAdPlacement(PlacementFactory.getInstance().onPlacement("trendingList2")).createView(context, null);
            return new TrendingAdViewHolder(adView2);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Logger.debug("MusicTrendingAdapter", "onBindViewHolder");
        final RecyclerViewItemData itemData = items.get(position);
        // Ad rows (types 1 and 2) fall through with nothing to bind.
        if(itemData.getType() == 0) {
            final Trending trending = (Trending) itemData.getData();
            TrendingViewHolder viewHolder = (TrendingViewHolder) holder;
            com.bumptech.glide.Glide.with(context)
                .load(trending.getCoverImageUrl())
                .placeholder(R.drawable.default_album)
                .centerCrop().into(viewHolder.background);
            viewHolder.name.setText(trending.getName());
            viewHolder.description.setText(trending.getDescription());
            // The listener captures this row's trending entry and is replaced on every bind, so a
            // recycled row opens its current entry.
            viewHolder.itemView.setOnClickListener(v -> MusicTrendingDetailsActivity.start(context, trending));
            long lastUpdateTime = trending.getLastUpdate();
            // A zero or negative time means no update info, so the panel is hidden and the date
            // text is left untouched.
            if(lastUpdateTime <= 0) {
                viewHolder.updateInfo.setVisibility(View.GONE);
                return;
            }
            // A recycled holder may have had the panel hidden by an earlier row, so it has to be
            // shown again here.
            viewHolder.updateInfo.setVisibility(View.VISIBLE);
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            // The value is read as milliseconds since the epoch and printed as day/month/year in
            // the default time zone.
            String updateTime = format.format(new Date(lastUpdateTime));
            viewHolder.updateTime.setText(updateTime);
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The type stored in each item decides which holder onCreateViewHolder makes, so inserted
        // placeholders must carry type 1 or 2.
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Looks up the row's child views once, so later binds don't search the layout again.
     */
    private class TrendingViewHolder extends RecyclerView.ViewHolder {
        public ImageView background;
        private TextView name;
        private TextView description;
        private TextView updateTime;
        private View updateInfo;
        public TrendingViewHolder(View itemView) {
            super(itemView);
            background = (ImageView)itemView.findViewById(R.id.ivMusicTrendingBg);
            name = (TextView)itemView.findViewById(R.id.tvTrendingName);
            description = (TextView)itemView.findViewById(R.id.tvDescription);
            updateTime = (TextView)itemView.findViewById(R.id.tvUpdateTime);
            updateInfo = itemView.findViewById(R.id.llUpdateInfo);
        }
    }

    /**
     * Wraps an ad view and holds no child references, because ad rows are never bound.
     */
    private class TrendingAdViewHolder extends RecyclerView.ViewHolder {

        public TrendingAdViewHolder(View itemView) {
            super(itemView);
        }
    }
}
