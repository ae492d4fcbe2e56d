/*
 * Feeds a ListView of search results made of a local section and an online section, each with a
 * title row when non-empty, plus two native ad rows inside the online section. getCount,
 * getItemViewType and the ad position helpers all derive the same layout from the two list sizes.
 * getView maps a list position back to an index in localMusics or onlineMusics by subtracting the
 * title and ad rows before it. Local songs play directly, while online songs are mapped to a Music
 * before playback and also get an options popup. The ad views are cached and reset only when
 * setOnlineMusics supplies a new result set.
 */
package com.tellevel.swingmusic.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellevel.advertisementlib.placement.PlacementFactory;
import com.tellevel.advertisementlib.pojos.AdPlacement;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.ui.activity.MusicPlayActivity;
import com.tellevel.swingmusic.R;
import com.tellevel.swingmusic.ads.NativeAdHolder;
import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.swingmusic.ui.views.OperateMenu;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends BaseAdapter {

    private static final String TAG = SearchResultAdapter.class.getSimpleName();

    /**
     * Six view types, matching getViewTypeCount, so ListView only passes getView a recycled row
     * that was made for the same type.
     */
    private final int TYPE_LOCAL_TITLE  = 0;
    private final int TYPE_ONLINE_TITLE = 1;
    private final int TYPE_LOCAL_MUSIC  = 2;
    private final int TYPE_ONLINE_MUSIC = 3;
    private final int TYPE_AD_1 = 4;
    private final int TYPE_AD_2 = 5;
    private List<Music>      localMusics  = new ArrayList<>();
    private List<KiviMusic>  onlineMusics = new ArrayList<>();

    private View ad1View = null;
    private View ad2View = null;
    private Context context;

    public SearchResultAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list is logged and ignored, keeping the previous results.
     */
    public void setLocalMusics(List<Music> localMusics) {
        if(null == localMusics) {
            Logger.info(TAG, "localMusics is null!!");
            return;
        }
        this.localMusics = localMusics;
        notifyDataSetChanged();
    }

    public void setOnlineMusics(List<KiviMusic> onlineMusics) {
        if(null == onlineMusics) {
            Logger.info(TAG, "onlineMusics is null!!");
            return;
        }
        this.onlineMusics = onlineMusics;
        // Clearing the cached ad views makes getView create new ads for the new results.
        ad1View = null;
        ad2View = null;
        notifyDataSetChanged();
    }

    public void appendOnlineMusics(List<KiviMusic> onlineMusics) {
        // Adds into whichever list the adapter currently holds, which is the list last passed to
        // setOnlineMusics. The cached ad views are kept.
        this.onlineMusics.addAll(onlineMusics);
        notifyDataSetChanged();
    }

    /**
     * One title row is counted per non-empty section. The ad rows are counted only once there are
     * more than 5 and more than 10 online results.
     */
    @Override
    public int getCount() {
        int localCount = localMusics == null ? 0 : localMusics.size();
        int onlineCount = onlineMusics == null ? 0 : onlineMusics.size();
        int sum = localCount + onlineCount;
        // One title row for each non-empty section.
        sum += localCount == 0 ? 0 : 1;
        sum += onlineCount == 0 ? 0 : 1;

        // Example: 3 local and 11 online songs count 3 + 11 + 2 titles + 2 ads = 18 rows.
        if(onlineCount > 5) {
            sum++;
        }
        if(onlineCount > 10) {
            sum++;
        }
        return sum;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(getItemViewType(position) == TYPE_LOCAL_TITLE) {
            // Title rows are inflated fresh each time and ignore convertView.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_music_search_result_title, null);
            TextView textView = (TextView)convertView.findViewById(R.id.tvTitle);
            textView.setText(context.getResources().getString(R.string.local_results));
        } else if(TYPE_ONLINE_TITLE == getItemViewType(position)) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_music_search_result_title, null);
            TextView textView = (TextView)convertView.findViewById(R.id.tvTitle);
            textView.setText(context.getResources().getString(R.string.online_results));
        } else if(TYPE_LOCAL_MUSIC == getItemViewType(position)) {
            // Position 0 is the local title, so position 1 holds the first local song.
            final Music music = localMusics.get(position - 1);
            SearchResultViewHolder holder = null;
            // A recycled row of this type already carries its holder in the tag, so the child
            // lookups run only for new rows.
            if(null == convertView) {
                holder = new SearchResultViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_music, null);
                holder.cover = (ImageView)convertView.findViewById(R.id.ivMusicPreview);
                holder.name = (TextView)convertView.findViewById(R.id.tvMusicName);
                holder.duration = (TextView)convertView.findViewById(R.id.tvDuration);
                holder.operation = (ImageView)convertView.findViewById(R.id.ivOperation);
                convertView.setTag(holder);
            } else {
                holder = (SearchResultViewHolder)convertView.getTag();
            }

            holder.name.setText(music.getDisplayName());
            // Duration is split as seconds: 125 gives 2 and 5, shown as 02:05. Durations of 100
            // minutes or more print three minute digits.
            int min = music.getDuration()/60;
            int second = music.getDuration()%60;
            holder.duration.setText((min < 10 ? "0" : "") + min + ":" + (second < 10 ? "0" : "") + second);
            music.loadAlbum(holder.cover, context);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MusicPlayActivity.startWithMusic(context, music);
                }
            });

            // Local songs get no options button.
            holder.operation.setVisibility(View.GONE);
        } else if(TYPE_ONLINE_MUSIC == getItemViewType(position)) {
            SearchResultViewHolder holder = null;
            if(null == convertView) {
                holder = new SearchResultViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_music, null);
                holder.cover = (ImageView)convertView.findViewById(R.id.ivMusicPreview);
                holder.name = (TextView)convertView.findViewById(R.id.tvMusicName);
                holder.duration = (TextView)convertView.findViewById(R.id.tvDuration);
                holder.operation = (ImageView)convertView.findViewById(R.id.ivOperation);
                convertView.setTag(holder);
            } else {
                holder = (SearchResultViewHolder)convertView.getTag();
            }

            // Subtracts the local title, the online title, the local songs and any ad rows before
            // this position. Example with 3 local songs: ad 1 is at 10 and ad 2 at 16. Position 12
            // gives 12 - 1 - 1 - 3 - 1 = 6, and position 17 gives 10.
            int realPosition = position - getLocalTitleCount();
            realPosition -= 1;
            realPosition -= localMusics.size();
            if(position > getAd1Position()  && position < getAd2Position()) {
                realPosition -= 1;
            } else if(position > getAd2Position()){
                realPosition -= 2;
            }
            final KiviMusic kiviMusic = onlineMusics.get(realPosition);
            holder.name.setText(kiviMusic.getName());
            int min = kiviMusic.getDuration()/60;
            int second = kiviMusic.getDuration()%60;
            holder.duration.setText((min < 10 ? "0" : "") + min + ":" + (second < 10 ? "0" : "") + second);
            kiviMusic.loadAlbum(holder.cover, context);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Online songs are mapped to a Music before the player starts.
                    Music music = kiviMusic.createMappedMusic();
                    MusicPlayActivity.startWithMusic(context, music);
                }
            });

            final ImageView operation = holder.operation;
            holder.operation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupWindow popupWindow = new OperateMenu().createPopup(context, kiviMusic);
                    popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.total_transparent_bg));
                    popupWindow.showAsDropDown(operation);
                }
            });

        } else if(TYPE_AD_1 == getItemViewType(position)) {
            // The cached ad view is returned every time this row is drawn, so the ad is created
            // once per online result set.
            if(null != ad1View) {
                convertView = ad1View;
            } else {
                String IID = "searchResult1";
                AdPlacement placement = PlacementFactory.getInstance().onPlacement(IID);
                ad1View = NativeAdHolder.newInstance().setAdPlacement(placement).createView(context, null);
                convertView = ad1View;
            }
        } else if(TYPE_AD_2 == getItemViewType(position)) {
            if(null != ad2View) {
                convertView = ad2View;
            } else {
                String IID = "searchResult2";
                AdPlacement placement = PlacementFactory.getInstance().onPlacement(IID);
                ad2View = NativeAdHolder.newInstance().setAdPlacement(placement).createView(context, null);
                convertView = ad2View;
            }
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order: local title at 0, then the online title right after the local
        // songs, then local songs, then the two ad slots, and anything else is an online song.
        // With no local songs the title count is 0, so position 0 falls to the online title check.
        if(position == 0 && getLocalTitleCount() == 1) {
            return TYPE_LOCAL_TITLE;
        } else if(position == getLocalTitleCount() + localMusics.size()) {
            return TYPE_ONLINE_TITLE;
        } else if(position > 0 && position <= localMusics.size()) {
            return TYPE_LOCAL_MUSIC;
        } else if(position == getAd1Position()) {
            return TYPE_AD_1;
        } else if(position == getAd2Position()) {
            return TYPE_AD_2;
        } else {
            return TYPE_ONLINE_MUSIC;
        }
    }

    private int getAd1Position() {
        // The online title row and five online songs come before the first ad. Example: with 3
        // local songs, 1 + 3 + 1 + 5 = 10.
        return getLocalTitleCount() + localMusics.size() + 1 + 5;
    }

    private int getAd2Position() {
        // Five more songs follow the first ad, so the second ad lands six rows later, after ten
        // online songs in all. This matches getCount, which adds the second ad row only past ten
        // results.
        return getLocalTitleCount() + localMusics.size() + 1 + 5 + 6;
    }

    private int getLocalTitleCount() {
        return localMusics.isEmpty() ? 0 : 1;
    }

    private class SearchResultViewHolder{
        public ImageView cover;
        public TextView name;
        public TextView duration;
        public ImageView operation;
    }
}
