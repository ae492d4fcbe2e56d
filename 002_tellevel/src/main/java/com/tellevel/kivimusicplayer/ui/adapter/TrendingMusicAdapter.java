/*
 * Shows music entries as rows with a background cover, a name and a singer, loading every cover
 * through Glide from the album value. Rows reuse a TrendingHolder from the view tag. Each bind
 * sets a TrendingMusicClickListener that plays from the tapped position and a
 * TrendingMusicMoreClickListener whose delete callback removes the track from the shared musics
 * list.
 */
package com.tellevel.kivimusicplayer.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.pojo.Music;

import java.util.List;

public class TrendingMusicAdapter extends BaseAdapter {
    Context context;

    List<Music> musics;

    public TrendingMusicAdapter(Context context, List<Music> musics) {
        this.context = context;
        this.musics = musics;
    }

    @Override
    public int getCount() {
        // Returns 0 while no list exists, so getView is not reached before one is set.
        return musics == null ? 0 : musics.size();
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
        Music music = musics.get(position);
        TrendingHolder holder = null;
        if (convertView == null) {
            holder = new TrendingHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_music_video, null);
            holder.coverView = (ImageView) convertView.findViewById(R.id.ivMusicTrendingBg);
            holder.operationView = convertView.findViewById(R.id.llOpreation);
            holder.nameView = (TextView) convertView.findViewById(R.id.tvMusicName);
            holder.singerView = (TextView) convertView.findViewById(R.id.tvSingerName);

            convertView.setTag(holder);

        } else {
            holder = (TrendingHolder) convertView.getTag();
        }
        holder.nameView.setText(music.getDisplayName());
        holder.singerView.setText(music.getArtist());
        // Every bind starts a Glide load with no fallback for an empty album value. Loading into
        // the same view replaces that view's earlier request.
        Glide
                .with(context)
                .load(music.getAlbum())
                .into(holder.coverView);
        // Listeners are rebuilt on each bind, so a recycled row acts on its current position and
        // track.
        convertView.setOnClickListener(new TrendingMusicClickListener(this, position));
        holder.operationView.setOnClickListener(new TrendingMusicMoreClickListener(this, music, holder.operationView));
        return convertView;
    }

    /**
     * Inner holder kept in the row tag. The adapter reads its private fields directly because it
     * encloses the class.
     */
    private class TrendingHolder {
        public ImageView coverView;
        private TextView nameView, singerView;
        private View operationView;
    }

}
