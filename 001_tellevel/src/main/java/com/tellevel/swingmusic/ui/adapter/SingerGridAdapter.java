/*
 * Shows at most four singers in a grid, each with a head image, name and music count; tapping a
 * cell opens that singer's page. getCount caps the number of cells, getView reuses inflated cells
 * through a holder kept in the view tag, and each call binds the singer at that position again.
 */
package com.tellevel.swingmusic.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tellevel.swingmusic.R;
import com.tellevel.kivi.pojo.Singer;
import com.tellevel.swingmusic.ui.activity.SingerActivity;

import java.util.List;

public class SingerGridAdapter extends BaseAdapter {
    private Context context;
    private List<Singer> singers;

    public SingerGridAdapter(Context context, List<Singer> singers) {
        this.context = context;
        this.singers = singers;
    }

    @Override
    public int getCount() {
        // The count is capped at four: 10 singers give 4, 3 give 3 and a null list gives 0. So
        // getView never sees a position of 4 or more.
        return singers == null ? 0 :  singers.size() > 4 ? 4 : singers.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final Singer singer = singers.get(position);
        SingerGridViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new SingerGridViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_singer_trending,null);
            viewHolder.background = (ImageView) convertView.findViewById(R.id.ivSingerTrendingBg);
            viewHolder.operation = (ImageView) convertView.findViewById(R.id.ivOpreation);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tvSingerName);
            viewHolder.musicCounts = (TextView) convertView.findViewById(R.id.tvMusicCounts);
            // The holder stored as the tag lets later calls skip inflation and the four lookups.
            convertView.setTag(viewHolder);
        }
        else{
            viewHolder = (SingerGridViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(singer.getName());
        viewHolder.musicCounts.setText(String.valueOf(singer.getMusicCounts()));
        // Glide ties each request to its ImageView, so a new load on a recycled cell replaces the
        // load left from its earlier position.
        Glide.with(context).load(singer.getHeadImageUrl()).into(viewHolder.background);
        // The listener is replaced on each call so that it captures the singer now shown in this
        // cell.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingerActivity.start(context,singer);
            }
        });
        return convertView;
    }
    /**
     * Holds the cell's views; the operation icon is looked up but never bound.
     */
    private class SingerGridViewHolder{
        public ImageView background;
        private TextView musicCounts;
        private TextView name;
        private ImageView operation;
    }
}
