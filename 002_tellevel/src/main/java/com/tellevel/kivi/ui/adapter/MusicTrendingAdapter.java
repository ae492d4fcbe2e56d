/*
 * Feeds a RecyclerView with music cards, two ad slots and a trailing loading footer. getItemCount
 * adds the extra rows to the music count, getItemViewType decides which adapter positions are ads
 * or the footer, and getAdOffset turns the remaining positions back into list indexes for binding.
 * The footer view is kept in a field so showLoading and showNoMore can drive it from outside.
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
import com.tellevel.kivi.R;
import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.kivi.ui.widget.LoadingFooterView;

import java.util.List;

public class MusicTrendingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    public interface ViewType {
        int TYPE_MUSIC = 0;
        int TYPE_AD = 1;
        int TYPE_LOADING = 2;
    }


    Context context;
    List<KiviMusic> musics;
    private static final int COLUMN_COUNT = 2;
    /**
     * Stays null until a footer holder has been created, and is replaced each time another is
     * created; the show methods dereference it, so call them only after the footer row has been
     * laid out.
     */
    private LoadingFooterView loadingFooter = null;

    public MusicTrendingAdapter(Context context, List<KiviMusic> musics) {
        this.context = context;
        this.musics = musics;
    }

    public void setMusics(List<KiviMusic> musics) {
        this.musics = musics;
        notifyDataSetChanged();
    }

    /**
     * Appends in place and redraws everything; the current list must be non-null.
     */
    public void addMusics(List<KiviMusic> musics) {
        this.musics.addAll(musics);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        switch (viewType) {

            case ViewType.TYPE_LOADING:
                loadingFooter = new LoadingFooterView(context);
                holder = new LoadingHolder(loadingFooter);
                break;
            case ViewType.TYPE_MUSIC:
                View view = LayoutInflater.from(context)
                        .inflate(R.layout.item_music_trending, parent, false);
                holder = new MusicItemHolder(view);
                break;
            case ViewType.TYPE_AD:
                AdPlatformView adPlatformView = new AdPlatformView();
                View adView = adPlatformView.setAdType(2).createAdView(context, null);
                holder = new AdHolder(adView);
                break;
            default:
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Ad and footer rows carry no music data, so binding stops before any list lookup.
        if (getItemViewType(position) == ViewType.TYPE_AD || getItemViewType(position) == ViewType.TYPE_LOADING) {
            return;
        }

        int adOffset = getAdOffset(position);

        // Example: adapter position 3 has one ad before it, so it binds music 2; position 8 has
        // two ads before it, so it binds music 6.
        final int musicPosition = position - adOffset;
        KiviMusic music = musics.get(musicPosition);

        MusicItemHolder musicItemHolder = ((MusicItemHolder) holder);
        // A music with no singer clears the text, so a recycled card never keeps the previous
        // singer name.
        if (music.getSinger() != null) {
            musicItemHolder.singerView.setText(music.getSinger().getName());
        } else {
            musicItemHolder.singerView.setText("");
        }

        musicItemHolder.nameView.setText(String.valueOf(music.getName()));

        Glide.with(context)
                .load(music.getCoverImageUrl())
                .into(musicItemHolder.cover);

        // The play listener gets the list index, not the adapter position, so it lines up with
        // musics.
        musicItemHolder.itemView.setOnClickListener(new MusicPlayClickListener(this,musicPosition));
        musicItemHolder.moreView.setOnClickListener(new TrendingMusicMenuListener(this, music,musicItemHolder.moreView));
    }

    @Override
    public int getItemCount() {

        int musicCounts = musics == null ? 0 : musics.size();

        int extraCounts = 0;

        //the recyclerview contains musicCounts + ads + 1 loading item (last one)
        extraCounts += musicCounts;

        // Example: 6 musics give 6 + 1 + 1 + 1 = 9 rows: music 0 and 1, an ad at 2, music 2 to 5
        // at 3 to 6, an ad at 7 and the footer at 8. With 2 musics there are 3 rows, and position
        // 2 becomes the footer.
        if (musicCounts > 2) {
            // +1 ad0 at position 2
            extraCounts += 1;
        }

        if (musicCounts > 5) {
            // +1 ad1 at position 7, after music 2-5 at positions 3-6
            extraCounts += 1;
        }

        // +1 loading at the last position
        extraCounts += 1;

        return extraCounts;
    }

    private class LoadingHolder extends RecyclerView.ViewHolder {
        public LoadingHolder(View view) {
            super(view);
        }
    }

    private class MusicItemHolder extends RecyclerView.ViewHolder {

        public ImageView cover;
        private TextView nameView;
        private TextView singerView;
        private ImageView moreView;

        public MusicItemHolder(View itemView) {

            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.ivMusicTrendingBg);
            nameView = (TextView) itemView.findViewById(R.id.tvMusicName);
            singerView = (TextView) itemView.findViewById(R.id.tvSingerName);
            moreView = (ImageView) itemView.findViewById(R.id.ivOpreation);
        }
    }

    private class AdHolder extends RecyclerView.ViewHolder {

        public AdHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Counts the ad rows above a position: one once past 2, two once past 7. It is only called for
     * music rows, so an ad position itself is never passed in.
     */
    private int getAdOffset(int position) {

        int adCount = 0;
        // adPosition 0
        if (position > 2) {
            adCount += 1;
        }

        if (position > 7) {
            // adPosition 1
            adCount += 1;
        }

        return adCount;
    }

    @Override
    public int getItemViewType(int position) {

        // Ad positions yield to the last-position test, so the footer wins if both match.
        if ((position == 2 || position == 7) && position != getItemCount() - 1) {
            return ViewType.TYPE_AD;
        } else if (position == getItemCount() - 1) {
            return ViewType.TYPE_LOADING;
        } else {
            return ViewType.TYPE_MUSIC;
        }
    }

    public void showLoading() {

        loadingFooter.showLoading();
    }

    public void showError() {
        loadingFooter.showLoading();
    }

    public void showNoMore() {

        loadingFooter.showNoMoreData();
    }
}
