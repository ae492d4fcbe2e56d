/*
 * Shows music items in a RecyclerView with two native ad rows inserted at fixed indexes, and
 * starts playback or an options popup from each music row. addItems inserts the ad placeholders
 * after the base adapter adds data. onCreateViewHolder builds each ad view once and keeps its
 * NativeAdHolder manager, so releaseAds can free it later. When a music row is bound, getAdSlot
 * turns its list position into an index among the music items only. When a row is tapped,
 * getMusics rebuilds that ad-free list, so the playlist starts at the tapped song.
 */
package com.tellevel.swingmusic.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellevel.advertisementlib.placement.PlacementFactory;
import com.tellevel.advertisementlib.pojos.AdPlacement;
import com.tellevel.heroescapelib.device.DeviceInfo;
import com.tellevel.heroescapelib.pojo.RecyclerViewItemData;
import com.tellevel.heroescapelib.ui.widget.HeroRecyclerView;
import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.tellevel.kivimusicplayer.ui.activity.MusicPlayActivity;
import com.tellevel.swingmusic.R;
import com.tellevel.swingmusic.ads.NativeAdHolder;
import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.swingmusic.ui.views.OperateMenu;

import java.util.ArrayList;
import java.util.List;

public class MusicVideoAdapter extends HeroRecyclerView.DataAdapter<RecyclerViewItemData> {

    /**
     * Indexes in the combined list. The second index already counts the first ad row ahead of it.
     */
    private final int AD_POSITION_1 = 6;
    private final int AD_POSITION_2 = 15;

    private Context context;

    private View adView1;
    private View adView2;
    private NativeAdHolder adManager1;
    private NativeAdHolder adManager2;

    public MusicVideoAdapter(Context context, List<RecyclerViewItemData> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Item types stored in RecyclerViewItemData and returned by getItemViewType.
     */
    public interface ItemType {
        int TYPE_MUSIC = 0;
        int TYPE_AD_1 = 1;
        int TYPE_AD_2 = 2;
    }

    @Override
    public void addItems(List<RecyclerViewItemData> items) {
        // Example: 15 music items get ad 1 at index 6, and the list grows to 16. Index 15 still
        // holds music, so ad 2 goes there, giving 17 rows.
        super.addItems(items);
        if(null != this.items) {
            // Skips the insert when an ad of this type already sits at the index, so repeated
            // calls don't stack ads.
            if(this.items.size() > AD_POSITION_1 && this.items.get(AD_POSITION_1).getType() != ItemType.TYPE_AD_1) {
                this.items.add(AD_POSITION_1, new RecyclerViewItemData(null, ItemType.TYPE_AD_1));
            }
            if(this.items.size() > AD_POSITION_2 && this.items.get(AD_POSITION_2).getType() != ItemType.TYPE_AD_2) {
                this.items.add(AD_POSITION_2, new RecyclerViewItemData(null, ItemType.TYPE_AD_2));
            }
            // Runs after every addItems, whether or not an ad was inserted, so the newly added
            // data is shown too.
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if(viewType == ItemType.TYPE_AD_1) {
            AdPlacement placement = PlacementFactory.getInstance().onPlacement("trendingDetails1");
            // Each ad view and its manager are created only for the first holder of that type, and
            // later holders wrap the same view.
            if(null == adView1) {
                adManager1 = NativeAdHolder.newInstance();
                adView1 = adManager1.setAdPlacement(placement).createView(context, null);
            }
            holder = new MusicVideoAdViewHolder(adView1);
        } else if(viewType == ItemType.TYPE_AD_2) {
            AdPlacement placement = PlacementFactory.getInstance().onPlacement("trendingDetails2");
            if(null == adView2) {
                adManager2 = NativeAdHolder.newInstance();
                adView2 = adManager2.setAdPlacement(placement).createView(context, null);
            }
            holder = new MusicVideoAdViewHolder(adView2);
        } else if(viewType == ItemType.TYPE_MUSIC){
            // Any other view type leaves holder null.
            holder = new MusicVideoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_music_video, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if(viewType == ItemType.TYPE_AD_1 || viewType == ItemType.TYPE_AD_2) {
            // Ad rows need no binding, because their content comes from the ad view itself.
            return;
        }

        int adPositionSlot = getAdSlot(position);
        // Example: position 7 comes after ad 1 only, so the slot is 1 and musicIndex is 6, the
        // seventh song. Position 16 has slot 2 and index 14.
        final int musicIndex = position - adPositionSlot;
        final RecyclerViewItemData itemData = items.get(position);
        final KiviMusic data = (KiviMusic) itemData.getData();

        MusicVideoViewHolder viewHolder = (MusicVideoViewHolder) holder;
        if(null != data.getSinger()) {
            viewHolder.singer.setText(data.getSinger().getName());
        } else {
            viewHolder.singer.setText(context.getResources().getString(R.string.unknown));
        }
        viewHolder.name.setText(String.valueOf(data.getName()));
        com.bumptech.glide.Glide.with(context).load(data.getCoverImageUrl()).placeholder(R.drawable.default_album).centerCrop().into(viewHolder.cover);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad-free list is rebuilt at tap time, so the playlist holds the items present
                // then and starts at this row's song index.
                PlayList playList = KiviMusic.mappingKiviMusicsToPlayList(getMusics(), musicIndex);
                MusicPlayActivity.startWithPlayList(context, playList);
            }
        });

        final View operation = viewHolder.operation;
        viewHolder.operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindow popupWindow = new OperateMenu().createPopup(context, data);
                popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.total_transparent_bg));
                // A transparent background drawable is set before the popup opens, anchored below
                // the row's operation button.
                popupWindow.showAsDropDown(operation);
            }
        });

        ViewGroup.LayoutParams containerParams = viewHolder.container.getLayoutParams();
        ViewGroup.LayoutParams coverParams = viewHolder.cover.getLayoutParams();
        ViewGroup.LayoutParams infoParams = viewHolder.info.getLayoutParams();
        // The cover is a third of the screen width tall, and the container is sized to the cover
        // plus the info area's layout height. Example: a 1080-pixel-wide screen gives a 360-pixel
        // cover, and with a 120-pixel info area a 480-pixel container.
        coverParams.height = DeviceInfo.getScreenWidth(context)/3;
        viewHolder.cover.setLayoutParams(coverParams);
        containerParams.height = coverParams.height + infoParams.height;
        viewHolder.container.setLayoutParams(containerParams);
        data.loadAlbum(viewHolder.cover, context);
    }

    /**
     * Collects the music items of the list, skipping the ad items
     */
    private List<KiviMusic> getMusics() {
        // List order is kept, so each song's index here matches the musicIndex computed in
        // onBindViewHolder.
        List<KiviMusic> musics = new ArrayList<>();
        for(RecyclerViewItemData data : items) {
            if(data.getType() == ItemType.TYPE_MUSIC) {
                musics.add((KiviMusic) data.getData());
            }
        }

        return musics;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    private class MusicVideoViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public ImageView cover;
        private TextView name;
        private TextView singer;
        private ImageView operation;
        private View info;

        public MusicVideoViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView)itemView.findViewById(R.id.ivMusicTrendingBg);
            name = (TextView)itemView.findViewById(R.id.tvMusicName);
            singer = (TextView)itemView.findViewById(R.id.tvSingerName);
            operation = (ImageView)itemView.findViewById(R.id.ivOpreation);
            info = itemView.findViewById(R.id.rlInfo);
            container = itemView.findViewById(R.id.rlContainer);
        }
    }

    /**
     * Number of ad items inserted into the list before the given position
     */
    private int getAdSlot(int position) {
        // Positions 7 to 15 come after the first ad only and return 1, positions above 15 return
        // 2, and position 6 and below return 0. Position 15 is the second ad itself, but ad rows
        // never reach this method.
        int adPositionSlot = 0;
        if(position > AD_POSITION_1 && position <= AD_POSITION_2) {
            adPositionSlot = 1;
        }
        if(position > AD_POSITION_2) {
            adPositionSlot = 2;
        }
        return adPositionSlot;
    }

    private class MusicVideoAdViewHolder extends RecyclerView.ViewHolder {

        public MusicVideoAdViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Releases the native ads held by this adapter
     */
    public void releaseAds() {
        // A manager exists only once a holder of its ad type has been created, so null means that
        // ad never appeared.
        if(null != adManager1) {
            adManager1.release();
        }
        if(null != adManager2) {
            adManager2.release();
        }
    }
}
