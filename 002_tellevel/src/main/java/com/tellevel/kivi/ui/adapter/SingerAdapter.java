/*
 * Lists singers in a ListView, capped at four rows, each showing name, music count and head image
 * and opening the singer screen on click. Rows are recycled through a holder kept in the view tag,
 * and the click listener is rebuilt on every bind so it names the singer now in that row.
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
import com.tellevel.kivi.pojo.Singer;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SingerAdapter extends BaseAdapter {

    /**
     * Package-visible so SingerClickListener can read it when starting the singer screen.
     */
    Context context;
    private List<Singer> singers;

    public SingerAdapter(Context context, List<Singer> singers) {
        this.context = context;
        this.singers = singers;
    }

    @Override
    public int getCount() {

        if (singers == null) {
            return 0;
        } else {
            // The cap means only the first four singers are ever shown: 10 singers give 4 rows,
            // and 3 give 3.
            return singers.size() > 4 ? 4 : singers.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        Singer singer = singers.get(i);

        SingerViewHolder singerViewHolder = null;
        if (convertView == null) {
            singerViewHolder = new SingerViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_singer_trending, null);
            singerViewHolder.coverView = (ImageView) convertView.findViewById(R.id.ivSingerTrendingBg);
            singerViewHolder.moreView = (ImageView) convertView.findViewById(R.id.ivOpreation);
            singerViewHolder.nameView = (TextView) convertView.findViewById(R.id.tvSingerName);
            singerViewHolder.countView = (TextView) convertView.findViewById(R.id.tvMusicCounts);

            convertView.setTag(singerViewHolder);

        } else {
            singerViewHolder = (SingerViewHolder) convertView.getTag();
        }

        singerViewHolder.nameView.setText(singer.getName());
        // Converted with String.valueOf so a numeric count reaches setText as text, since
        // TextView.setText(int) would look the number up as a resource id.
        singerViewHolder.countView.setText(String.valueOf(singer.getMusicCounts()));

        Picasso.with(context)
                .load(singer.getHeadImageUrl())
                .into(singerViewHolder.coverView);

        convertView.setOnClickListener(new SingerClickListener(this,singer));

        return convertView;
    }

    private class SingerViewHolder {

        public ImageView coverView;

        private TextView nameView;

        private TextView countView;

        private ImageView moreView;

    }
}
