/*
 * Lays out a grid of singers in a RecyclerView, with native ad slots at adapter positions 4 and 19
 * and a footer as the last item. getItemCount adds the ad slots and the footer to the singer
 * count, getItemViewType picks each row's type from its position, and onBindViewHolder maps a
 * singer row back to a list index by subtracting the ads in front of it. A singer cover is first
 * sized from the screen width; once Glide delivers the image it is resized to the row's measured
 * width. The footer holder is kept in a field so that showNoMoreData can change its text later.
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
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tellevel.heroescapelib.device.DeviceInfo;
import com.tellevel.swingmusic.R;
import com.tellevel.swingmusic.ads.NativeAdHolder;
import com.tellevel.kivi.pojo.Singer;
import com.tellevel.swingmusic.ui.activity.SingerActivity;

import java.util.List;

public class PiazzaSingerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Type ids returned by getItemViewType and switched on in onCreateViewHolder.
     */
    public interface PiazzaViewType{
        int VIEW_TYPE_SINGER = 0;
        int VIEW_TYPE_AD_1 = 1;
        int VIEW_TYPE_AD_2 = 2;
        int VIEW_TYPE_FOOTER = 3;
    }
    /**
     * These are adapter positions, not list indexes: the singer after the first ad is list index 4
     * but sits at position 5.
     */
    private static final int AD_POSITION_1 = 4;
    private static final int AD_POSITION_2 = 19;
    private static final String TAG = PiazzaSingerAdapter.class.getSimpleName();
    private List<Singer> singers;
    private Context context;
    /**
     * Set when the footer row is created. showNoMoreData reads it, so it can be called only after
     * that.
     */
    FooterViewHolder footerHolder;
    public PiazzaSingerAdapter(Context context, List<Singer> singers){
        this.context = context;
        this.singers = singers;
    }
    public void setSingers(List<Singer> singers){
        this.singers = singers;
        this.notifyDataSetChanged();
    }
    public void appendSingers(List<Singer> singers){
        // Adds in place, so the held list needs to be non-null and to support addAll.
        this.singers.addAll(singers);
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Both ad types build the same kind of view; separate type ids keep their recycled holders
        // in separate pools.
        if(viewType == PiazzaViewType.VIEW_TYPE_AD_1){
            holder = new PiazzaAdViewHolder(NativeAdHolder.newInstance().createView(context,null));
        }
        else if(viewType == PiazzaViewType.VIEW_TYPE_AD_2){
            holder = new PiazzaAdViewHolder(NativeAdHolder.newInstance().createView(context,null));
        }
        else if(viewType == PiazzaViewType.VIEW_TYPE_FOOTER){
            // The footer starts with the no-more-data text and a hidden progress bar.
            View v = LayoutInflater.from(context).inflate(R.layout.item_load_more,null);
            footerHolder = new FooterViewHolder(v);
            footerHolder.statusText.setText(context.getString(R.string.no_more_data));
            footerHolder.progressBar.setVisibility(View.GONE);
            holder = footerHolder;
        }
        else if(viewType == PiazzaViewType.VIEW_TYPE_SINGER) {
            // Passing the parent with attachToRoot false lets the row take its layout params from
            // the RecyclerView without being added to it yet.
            View v = LayoutInflater.from(context).inflate(R.layout.item_singers_piazza, parent, false);
            holder = new PiazzaSingerViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int mItemViewType = getItemViewType(position);
        // Ad and footer rows have nothing to bind.
        if(mItemViewType == PiazzaViewType.VIEW_TYPE_AD_1
                || mItemViewType == PiazzaViewType.VIEW_TYPE_AD_2
                || mItemViewType == PiazzaViewType.VIEW_TYPE_FOOTER){
            return;
        }
        // Position 2 has no ads before it and maps to index 2; position 5 subtracts one and maps
        // to index 4; position 20 subtracts two and maps to index 18.
        final Singer singer = singers.get(position - countAdsBefore(position));
        final PiazzaSingerViewHolder viewHolder = (PiazzaSingerViewHolder) holder;
        viewHolder.name.setText(singer.getName());
        viewHolder.musicCounts.setText(Integer.toString(singer.getMusicCounts()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingerActivity.start(context,singer);
            }
        });
        // Both callbacks return false, so Glide still puts the image into the cover itself.
        Glide.with(context).load(singer.getHeadImageUrl()).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // At this point the row has been laid out, so its width is known and the cover is
                // made square.
                ViewGroup.LayoutParams coverLayoutParams = viewHolder.cover.getLayoutParams();
                //cover height matches the item width
                coverLayoutParams.height = holder.itemView.getWidth();
                viewHolder.cover.setLayoutParams(coverLayoutParams);
                ViewGroup.LayoutParams containerLayoutParams = viewHolder.container.getLayoutParams();
                //container height fits cover plus info
                containerLayoutParams.height = coverLayoutParams.height + viewHolder.info.getLayoutParams().height;
                viewHolder.container.setLayoutParams(containerLayoutParams);
                return false;
            }
        })
                .placeholder(R.drawable.ic_person).centerCrop().into(viewHolder.cover);
        // This runs on every bind, before the image arrives, so the placeholder already has a
        // sensible size. Example: a 1080 px wide screen gives 1080 / 2.2 = 490.9, truncated to
        // 490.
        ViewGroup.LayoutParams containerLayoutParams = viewHolder.container.getLayoutParams();
        ViewGroup.LayoutParams coverLayoutParams = viewHolder.cover.getLayoutParams();
        ViewGroup.LayoutParams infoLayoutParams = viewHolder.info.getLayoutParams();
        //cover height derived from the screen width
        coverLayoutParams.height = (int) (DeviceInfo.getScreenWidth(context)/2.2);
        viewHolder.cover.setLayoutParams(coverLayoutParams);
        //container height fits cover plus info
        containerLayoutParams.height = coverLayoutParams.height + infoLayoutParams.height;
        viewHolder.container.setLayoutParams(containerLayoutParams);
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // Traces: 0 singers give 1 (footer only); 3 give 4; 4 give 6 (one ad); 18 give 21 (both
        // ads). The counts skip 5 and 20, so the footer never lands on position 4 or 19.
        int size = singers == null ? 0 : singers.size();
        int count = size;
        if(size >= AD_POSITION_1)
            count = count + 1;
        if(size >= AD_POSITION_2 - 1)
            count = count + 1;
        count = count + 1;//footer
        return count;
    }

    /**
     * Positions 5 through 19 have one ad in front of them and positions from 20 on have two.
     * Position 19 is itself an ad and is never looked up as a singer.
     */
    private int countAdsBefore(int position){
        int result = 0;
        if(position > AD_POSITION_1 && position <= AD_POSITION_2)
            result = 1;
        else if(position > AD_POSITION_2)
            result = 2;
        return result;
    }
    @Override
    public int getItemViewType(int position) {
        // The ad checks come first, but that order never matters for the footer, since
        // getItemCount never puts the footer on position 4 or 19.
        if(position == AD_POSITION_1)
            return PiazzaViewType.VIEW_TYPE_AD_1;
        else if(position == AD_POSITION_2)
            return PiazzaViewType.VIEW_TYPE_AD_2;
        else if(position == getItemCount() - 1 )
            return PiazzaViewType.VIEW_TYPE_FOOTER;
        return PiazzaViewType.VIEW_TYPE_SINGER;
    }

    public void showNoMoreData(){
        // footerHolder is dereferenced directly, so this needs the footer row to have been
        // created.
        footerHolder.statusText.setText(context.getResources().getString(R.string.no_more_data));
    }
    //view holder
    private class PiazzaAdViewHolder extends RecyclerView.ViewHolder{

        public PiazzaAdViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class PiazzaSingerViewHolder extends RecyclerView.ViewHolder{
        public View container;
        public ImageView cover;
        public TextView name;
        public TextView musicCounts;
        public View info;
        /**
         * Views are looked up once, when the holder is created, and then reused on every bind.
         */
        public PiazzaSingerViewHolder (View itemView){
            super(itemView);
            container = itemView.findViewById(R.id.rlBg);
            cover = (ImageView) itemView.findViewById(R.id.ivSingerBg);
            name = (TextView) itemView.findViewById(R.id.tvSingerName);
            musicCounts = (TextView) itemView.findViewById(R.id.tvMusicCounts);
            info = itemView.findViewById(R.id.rlInfo);
        }
    }
    private class FooterViewHolder extends RecyclerView.ViewHolder{
        public TextView statusText;
        public View progressBar;
        /**
         * Looks up the footer's status text and progress bar that onCreateViewHolder sets.
         */
        public FooterViewHolder(View itemView) {
            super(itemView);
            statusText = (TextView) itemView.findViewById(R.id.tvLoadStatus);
            progressBar = itemView.findViewById(R.id.pbLoading);
        }
    }
}
