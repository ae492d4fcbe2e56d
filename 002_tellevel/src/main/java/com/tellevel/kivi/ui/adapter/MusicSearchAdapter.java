/*
 * Builds a search result list from local Music items and online KiviMusic items as one flat run of
 * rows: a local title, the local songs, an online title, the online songs, and up to two ad rows
 * among the online songs. getItemViewType maps a position to a row kind from the local list size
 * and two fixed ad offsets. getView turns a position back into an index into the matching list by
 * subtracting the rows before it. Replacing the online list drops the cached ad views so new ones
 * are made; appending keeps them.
 */
package com.tellevel.kivi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tellevel.advertisementlib.ui.AdPlatformView;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.kivi.R;
import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MusicSearchAdapter extends BaseAdapter {
    private static final String TAG = MusicSearchAdapter.class.getSimpleName();
    /**
     * Both lists start empty and stay non-null through the setters, which log a null argument and
     * keep the previous list.
     */
    private List<Music> localMusics = new ArrayList<>();
    private List<KiviMusic> onlineMusics = new ArrayList<>();

    Context context;

    public MusicSearchAdapter(Context context) {
        this.context = context;
    }

    public void setLocalMusics(List<Music> musics) {
        if (musics == null) {
            Logger.info(TAG, "localMusics is null!!");
        } else {
            this.localMusics = musics;
            this.notifyDataSetChanged();
        }
    }

    public void setOnlineMusics(List<KiviMusic> musics) {
        if (musics == null) {
            Logger.info(TAG, "onlineMusics is null!!");
        } else {
            // The given list is held, not copied, so appendOnlineMusics later adds to the caller's
            // list as well.
            this.onlineMusics = musics;
            // Clearing the cached ad views makes getView create fresh ad rows for the new result
            // set.
            this.topAdView = null;
            this.bottomAdView = null;
            this.notifyDataSetChanged();
        }
    }

    public void appendOnlineMusics(List<KiviMusic> onlineMusics) {
        this.onlineMusics.addAll(onlineMusics);
        this.notifyDataSetChanged();
    }

    /**
     * Position 0 is the local title row whenever any song shows (getItemViewType keeps it there),
     * the online title comes with online songs. One more row is added past 5 online songs, and
     * another past 10 (the bottom ad follows the tenth). With 3 local and 8 online songs:
     * 3 + 8 + 1 + 1 + 1 = 14.
     */
    @Override
    public int getCount() {
        int localMusicCount = localMusics == null ? 0 : localMusics.size();
        int onlineMusicCount = onlineMusics == null ? 0 : onlineMusics.size();
        int headTitleCount = localMusicCount + onlineMusicCount == 0 ? 0 : 1;
        int middleTitleCount = onlineMusicCount == 0 ? 0 : 1;
        int total = localMusicCount + onlineMusicCount + headTitleCount + middleTitleCount;
        if (onlineMusicCount > 5) {
            total++;
        }
        if (onlineMusicCount > 10) {
            total++;
        }
        return total;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Returned by getItemViewType and kept within 0 to 5 because getViewTypeCount reports 6. The
     * list recycles rows per type, so a convertView handed to a song row was made by a song row
     * and carries a SearchItemHolder.
     */
    private final int typeLocalTitle = 0;
    private final int typeOnlineTitle = 1;
    private final int typeLocalMusic = 2;
    private final int typeOnlineMusic = 3;
    private final int typeTopAd = 4;
    private final int typeBottomAd = 5;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Title rows are inflated anew on each call, without reusing convertView.
        if (getItemViewType(position) == 0) {
            // 展示本地歌曲标题
            convertView = LayoutInflater.from(context).inflate(R.layout.item_music_search_result_title, null);
            TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            tvTitle.setText(context.getResources().getString(R.string.local_results));
        } else if (typeOnlineTitle == getItemViewType(position)) {
            // 展示在线歌曲标题
            convertView = LayoutInflater.from(context).inflate(R.layout.item_music_search_result_title, null);
            TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            tvTitle.setText(context.getResources().getString(R.string.online_results));
        } else if (typeLocalMusic == getItemViewType(position)) {
            // 展示本地歌曲部分
            Music music = localMusics.get(position - 1);
            SearchItemHolder itemHolder;
            if (convertView == null) {
                itemHolder = new SearchItemHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_singer_music, null);
                itemHolder.previewView = (ImageView) convertView.findViewById(R.id.ivMusicPreview);
                itemHolder.nameView = (TextView) convertView.findViewById(R.id.tvMusicName);
                itemHolder.durationView = (TextView) convertView.findViewById(R.id.tvDuration);
                itemHolder.moreView = (ImageView) convertView.findViewById(R.id.ivOperation);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (SearchItemHolder) convertView.getTag();
            }
            itemHolder.nameView.setText(music.getDisplayName());
            // getDuration is split as seconds into zero-padded minutes and seconds, so 125 gives
            // 02:05. From 100 minutes on, the minutes part has three digits.
            int minutes = music.getDuration() / 60;
            int sceconds = music.getDuration() % 60;
            itemHolder.durationView.setText((minutes < 10 ? "0" : "") + minutes + ":" + (sceconds < 10 ? "0" : "") + sceconds);

            if (music.getMusicType() == 1) {
                // Local music: its embedded album art, loaded by the music itself.
                music.loadAlbum(itemHolder.previewView, context);
            } else {
                Glide.with(context)
                        .load(music.getAlbum())
                        .into(itemHolder.previewView);
            }
            convertView.setOnClickListener(new MusicItemClickListener(this, music));
            // Local rows hide the more button; online rows attach a popup listener to it instead.
            itemHolder.moreView.setVisibility(View.GONE);
        } else if (typeOnlineMusic == getItemViewType(position)) {
            // 展示在线歌曲部分
            SearchItemHolder itemHolder;
            if (convertView == null) {
                itemHolder = new SearchItemHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_singer_music, null);
                itemHolder.previewView = (ImageView) convertView.findViewById(R.id.ivMusicPreview);
                itemHolder.nameView = (TextView) convertView.findViewById(R.id.tvMusicName);
                itemHolder.durationView = (TextView) convertView.findViewById(R.id.tvDuration);
                itemHolder.moreView = (ImageView) convertView.findViewById(R.id.ivOperation);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (SearchItemHolder) convertView.getTag();
            }
            // Subtracts the local title, the online title and the local songs; the branches below
            // also skip any ad rows already passed. With 3 local songs, position 5 gives index 0,
            // position 11 (after the top ad at 10) gives 6 - 1 = 5, and position 17 (after the
            // bottom ad at 16) gives 12 - 2 = 10.
            int positionLocal = position - 1 - 1 - localMusics.size();
            if (position > getTopAdPosition() && position < getBottomAdPosition()) {
                // 预留topAd的位置
                positionLocal--;
            } else if (position > getBottomAdPosition()) {
                // 预留topAd和bottomAd的位置
                positionLocal -= 2;
            }
            final KiviMusic music = onlineMusics.get(positionLocal);
            itemHolder.nameView.setText(music.getName());
            int minutes = music.getDuration() / 60;
            int sceconds = music.getDuration() % 60;
            itemHolder.durationView.setText((minutes < 10 ? "0" : "") + minutes + ":" + (sceconds < 10 ? "0" : "") + sceconds);
            Picasso.with(context).load(music.getDefulThumbnail()).into(itemHolder.previewView);
            convertView.setOnClickListener(new KiviMusicClickListener(this, music));
            final ImageView moreView = itemHolder.moreView;
            itemHolder.moreView.setOnClickListener(new MoreClickListener(this, music, moreView));
        } else if (typeTopAd == getItemViewType(position)) {
            // Each ad row is created once and handed back for its position until setOnlineMusics
            // clears it, so scrolling does not rebuild the ad view.
            if (topAdView != null) {
                convertView = topAdView;
            } else {
                topAdView = new AdPlatformView().setAdType(6)
                        .createAdView(context, null);
                convertView = topAdView;
            }
        } else if (typeBottomAd == getItemViewType(position)) {
            if (bottomAdView != null) {
                convertView = bottomAdView;
            } else {
                bottomAdView = new AdPlatformView().setAdType(7)
                        .createAdView(context, null);
                convertView = bottomAdView;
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
        // Checks run in order: position 0, the online title at 1 + local size, the local range 1
        // to local size, then the two ad positions; anything else is an online song. With 3 local
        // songs: 0 is the title, 1 to 3 are local (index position - 1), 4 is the online title, 5
        // to 9 are online, 10 is the top ad, 11 to 15 are online and 16 is the bottom ad.
        return position == 0 ?
                typeLocalTitle : position == 1 + localMusics.size() ?
                typeOnlineTitle : position > 0 && position <= localMusics.size() ?
                typeLocalMusic : position == getTopAdPosition() ? typeTopAd :
                position == getBottomAdPosition() ? typeBottomAd : typeOnlineMusic;
    }

    /**
     * Six rows past the online title, so the top ad follows the fifth online song.
     */
    private int getTopAdPosition() {
        return localMusics.size() + 1 + 6;
    }

    /**
     * Twelve rows past the online title (title, five songs, top ad, five more songs), so the
     * bottom ad follows the tenth online song.
     */
    private int getBottomAdPosition() {
        return localMusics.size() + 1 + 12;
    }

    private View topAdView = null;
    private View bottomAdView = null;

    /**
     * Shared by local and online song rows, which inflate the same item layout.
     */
    private class SearchItemHolder {
        public ImageView previewView;
        public TextView nameView;
        public TextView durationView;
        public ImageView moreView;
    }
}
