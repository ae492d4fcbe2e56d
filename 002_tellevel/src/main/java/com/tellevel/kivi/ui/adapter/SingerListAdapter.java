/*
 * Shows singers in a RecyclerView with two ad slots and a trailing load-more row. getItemCount
 * adds the slots to the singer count, getItemViewType decides what each adapter position holds,
 * and getAdOffset maps singer positions back to list indices. These three must change together
 * with the two position constants. The load-more holder is kept in a field so showNoMoreData can
 * update its text.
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
import com.tellevel.kivi.pojo.Singer;

import java.util.List;

public class SingerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Adapter positions, not singer indices: position 4 is the first ad, so singer index 4 appears
     * at position 5.
     */
    private static final int FIRST_AD_POSITION = 4;

    /**
     * With the first ad before it, position 19 follows singer index 17, and the singer at index 18
     * lands on position 20.
     */
    private static final int SECOND_AD_POSITION = 19;

    /**
     * 0-singer, 1-first ad, 2-second ad, 3-bottom load more
     */
    public interface ViewType{
        int TYPE_SINGER = 0;
        int TYPE_AD_FIRST = 1;
        int TYPE_AD_SECOND = 2;
        int TYPE_LOAD_MORE = 3;
    }

    Context context;

    private List<Singer> singers;

    public SingerListAdapter(Context context, List<Singer> singers) {
        this.context = context;
        this.singers = singers;
    }

    public void setSingers(List<Singer> singers) {
        this.singers = singers;
        this.notifyDataSetChanged();
    }

    /**
     * Appends to the current list in place, so singers must be non-null here.
     */
    public void addSingers(List<Singer> moreSingers){
        this.singers.addAll(moreSingers);
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if(viewType == ViewType.TYPE_AD_FIRST){
            View view = new AdPlatformView().setAdType(4).createAdView(context, null);
            return new AdViewHolder(view);
        }
        else if(viewType == ViewType.TYPE_AD_SECOND){
            View view = new AdPlatformView().setAdType(4).createAdView(context, null);
            return new AdViewHolder(view);
        }
        else if(viewType == ViewType.TYPE_LOAD_MORE){
            View view = LayoutInflater.from(context).inflate(R.layout.item_load_more, null);
            // Kept so showNoMoreData can reach the status text; a later creation of this type
            // replaces the reference.
            loadMoreHolder = new LoadMoreViewHolder(view);
            return loadMoreHolder;
        }
        else if(viewType == ViewType.TYPE_SINGER){
            View view = LayoutInflater.from(context).inflate(R.layout.item_singers_piazza, parent, false);
            return new SingerViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int type = getItemViewType(position);
        if(ViewType.TYPE_AD_FIRST == type || ViewType.TYPE_AD_SECOND == type || ViewType.TYPE_LOAD_MORE == type){
            return;
        }

        // Subtracts the ads above this position; for example, position 20 with offset 2 reads
        // singer index 18.
        final Singer singer = singers.get(position - getAdOffset(position));
        SingerViewHolder singerHolder = (SingerViewHolder) holder;
        singerHolder.nameText.setText(singer.getName());
        singerHolder.countText.setText(Integer.toString(singer.getMusicCounts()));

        holder.itemView.setOnClickListener(new SingerClickListener2(this, singer));
        // The listener resizes the cover and background once the image arrives, using the bound
        // item's width.
        Glide.with(context).load(singer.getHeadImageUrl())
                .listener(new SingerImageLoadListener(this, singerHolder, holder))
                .into(singerHolder.coverImage);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // Each ad counts only when there are enough singers to reach it, and one load-more row is
        // always added: 3 singers give 4, 4 give 6, 19 give 22, and an empty or null list gives
        // only the load-more row.
        int singerCount = singers == null ? 0 : singers.size();
        int count = 0;
        count += singerCount;
        if(singerCount >= FIRST_AD_POSITION){
            count += 1;
        }
        if(singerCount >= SECOND_AD_POSITION){
            count += 1;
        }
        count += 1;
        return count;
    }

    private int getAdOffset(int position){
        int offset = 0;
        // Positions 5 to 19 skip one ad and positions above 19 skip two; positions 4 and 19 are
        // typed as ads or load-more, so they return early in onBindViewHolder and never use this
        // mapping.
        if(position > FIRST_AD_POSITION && position <= SECOND_AD_POSITION){
            offset = 1;
        }
        else if(position > SECOND_AD_POSITION){
            offset = 2;
        }
        return offset;
    }

    @Override
    public int getItemViewType(int position) {

        // The last position is tested first, so a short list ends with load-more even where an ad
        // position would fall: with 18 singers, position 19 is load-more.
        if(position == getItemCount() - 1){
            return ViewType.TYPE_LOAD_MORE;
        }
        else if(position == FIRST_AD_POSITION){
            return ViewType.TYPE_AD_FIRST;
        }
        else if(position == SECOND_AD_POSITION){
            return ViewType.TYPE_AD_SECOND;
        }

        return ViewType.TYPE_SINGER;
    }

    class SingerViewHolder extends RecyclerView.ViewHolder {

        public View background;

        public ImageView coverImage;

        public TextView nameText;

        public TextView countText;

        public SingerViewHolder(View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.rlBg);
            coverImage = (ImageView) itemView.findViewById(R.id.ivSingerBg);
            nameText = (TextView) itemView.findViewById(R.id.tvSingerName);
            countText = (TextView) itemView.findViewById(R.id.tvMusicCounts);
        }
    }

    private class AdViewHolder extends  RecyclerView.ViewHolder {

        public AdViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class LoadMoreViewHolder extends RecyclerView.ViewHolder{

        public TextView statusText;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            statusText = (TextView) itemView.findViewById(R.id.tvLoadStatus);
        }
    }

    LoadMoreViewHolder loadMoreHolder;

    /**
     * Valid only after a load-more row has been created; it updates whichever load-more holder was
     * created last.
     */
    public void showNoMoreData(){
        loadMoreHolder.statusText.setText(context.getResources().getString(R.string.no_more_data));
    }
}
