/*
 * Shows the first trending songs as cards: getCount caps the rows at four, and getView binds name,
 * singer and a high thumbnail into a recycled row. A tap on the card goes to TrendingClickListener
 * and a tap on the menu area goes to ChartMusicMenuListener. Both listeners receive this adapter,
 * and TrendingClickListener reads its musics list at click time.
 */
package com.tellevel.kivi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevel.kivi.R;
import com.tellevel.kivi.pojo.KiviMusic;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TrendingMusicAdapter extends BaseAdapter {
    Context context;
    /**
     * Held by reference and read by TrendingClickListener; it may be null, which getCount reports
     * as zero rows.
     */
    List<KiviMusic> musics;

    public TrendingMusicAdapter(Context context, List<KiviMusic> musics) {
        this.context = context;
        this.musics = musics;
    }

    @Override
    public int getCount() {
        if (musics == null) {
            return 0;
        }
        // At most four rows whatever the list size: 7 songs show 4 and 3 show 3. Entries past the
        // fourth still belong to the list the click listener maps.
        return musics.size() > 4 ? 4 : musics.size();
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
        TrendingViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new TrendingViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_music_trending, null);

            viewHolder.backgroundView = (ImageView) convertView.findViewById(R.id.ivMusicTrendingBg);
            viewHolder.moreIcon = convertView.findViewById(R.id.ivOpreation);
            viewHolder.moreLayout = convertView.findViewById(R.id.llOpreation);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tvMusicName);
            viewHolder.singerView = (TextView) convertView.findViewById(R.id.tvSingerName);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TrendingViewHolder) convertView.getTag();
        }
        KiviMusic kiviMusic = musics.get(position);
        // A null entry skips all binding and listener setup for that row.
        if (kiviMusic != null) {
            viewHolder.nameView.setText(kiviMusic.getName());
            if (kiviMusic.getSinger() != null) {
                viewHolder.singerView.setText(kiviMusic.getSinger().getName());
            } else {
                // Cleared when there is no singer so a recycled row does not keep the previous
                // card's singer name.
                viewHolder.singerView.setText(null);
            }
            // 加载图片
            Picasso.with(context).load(kiviMusic.getHightThumbnail()).into(viewHolder.backgroundView);

            // 点击进入MusicPlayActivity
            convertView.setOnClickListener(new TrendingClickListener(this, position));
            final View iconView = viewHolder.moreIcon;
            viewHolder.moreLayout.setOnClickListener(new ChartMusicMenuListener(this, kiviMusic, iconView));
        }
        return convertView;
    }

    private class TrendingViewHolder {
        public ImageView backgroundView;
        private TextView nameView;
        private TextView singerView;
        private View moreIcon;
        private View moreLayout;
    }
}
