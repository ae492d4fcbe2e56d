/*
 * Backs a ListView of music rows showing name, cover and duration; a row click opens the player
 * and the more icon opens an operation popup. getView reuses rows through a view holder stored in
 * the tag and rebinds both click listeners on every call.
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

public class MusicListAdapter extends BaseAdapter {

    Context context;
    List<KiviMusic> musics;


    public MusicListAdapter(Context context, List<KiviMusic> musics) {

        this.context = context;
        this.musics = musics;
    }

    /**
     * Replaces the list reference and redraws; a null list shows zero rows.
     */
    public void setMusics(List<KiviMusic> musics) {
        this.musics = musics;
        notifyDataSetChanged();
    }

    /**
     * Appends in place under this adapter's lock, so the current list must be non-null and
     * mutable.
     */
    public void addMusics(List<KiviMusic> musics) {
        synchronized (this) {
            this.musics.addAll(musics);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {

        return musics == null ? 0 : musics.size();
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

        // A row position is a direct index into musics.
        KiviMusic music = musics.get(i);
        MusicViewHolder musicViewHolder ;
        if (convertView == null) {
            musicViewHolder = new MusicViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_singer_music, null);
            musicViewHolder.coverView = (ImageView) convertView.findViewById(R.id.ivMusicPreview);
            musicViewHolder.nameView = (TextView) convertView.findViewById(R.id.tvMusicName);
            musicViewHolder.durationView = (TextView) convertView.findViewById(R.id.tvDuration);
            musicViewHolder.moreView = (ImageView) convertView.findViewById(R.id.ivOperation);

            // The holder is stored as the tag so a recycled convertView skips the findViewById
            // lookups.
            convertView.setTag(musicViewHolder);
        } else {
            musicViewHolder = (MusicViewHolder) convertView.getTag();
        }

        musicViewHolder.nameView.setText(music.getName());

        Picasso.with(context)
                .load(music.getDefulThumbnail())
                .into(musicViewHolder.coverView);

        // handle duration
        int minute = music.getDuration() / 60;
        int second = music.getDuration() % 60;
        // getDuration is split as seconds, and each part is padded to two digits: 125 gives minute
        // 2 and second 5, shown as "02:05"; minutes are not folded into hours, so 3725 shows
        // "62:05".
        String durationString = (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
        musicViewHolder.durationView.setText(durationString);

        // Listeners are recreated on each bind because a recycled row must act on its new position
        // and music, not on those it was first built for.
        convertView.setOnClickListener(new MusicItemClickListener2(this,i));
        musicViewHolder.moreView.setOnClickListener(new SingerMusicMenuListener(this, music,musicViewHolder.moreView));

        return convertView;
    }

    private static class MusicViewHolder{
        public ImageView coverView;
        public TextView nameView;
        public TextView durationView;
        public ImageView moreView;
    }

}
