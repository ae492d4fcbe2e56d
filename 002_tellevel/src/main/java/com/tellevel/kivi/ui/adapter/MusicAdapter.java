/*
 * Lists music items in a list adapter, showing a title, a singer and a thumbnail per row, and
 * opens the player through MusicClickListener on a tap. Rows are recycled with a holder stored in
 * the view tag, and more items can be appended with addMusics.
 */
package com.tellevel.kivi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tellevel.kivi.R;
import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.kivi.pojo.Singer;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MusicAdapter extends BaseAdapter {

    /**
     * Stored by reference; a null list gives zero rows until addMusics creates one.
     */
    private  List<KiviMusic> musics;
    Context context;

    public MusicAdapter(List<KiviMusic> musics, Context context){
        this.musics = musics;
        this.context = context;
    }

    /**
     * Creates the list on first use and appends to it. It does not notify observers, so the new
     * rows appear after the next notifyDataSetChanged.
     */
    public void addMusics(List<KiviMusic> list){

        if (musics == null){
            musics = new ArrayList<>();
        }

        musics.addAll(list);
    }

    @Override
    public int getCount() {
        return musics == null ? 0 : musics.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an item's id changes when it moves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MusicViewHolder holder;
        // New rows are inflated without a parent and keep their views in a holder stored as the
        // tag; recycled rows reuse it.
        if(convertView == null){
            holder = new MusicViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_music, null);
            holder.coverView = (ImageView) convertView.findViewById(R.id.ivPreview);
            holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.singerView = (TextView) convertView.findViewById(R.id.tvSinger);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.prgrBar);

            convertView.setTag(holder);
        }else{
            holder = (MusicViewHolder)convertView.getTag();
        }

        KiviMusic music = musics.get(position);

        holder.titleView.setText(music.getName());
        Singer singer = music.getSinger();
        // A music item without a singer shows the localized unknown text instead of a name.
        holder.singerView.setText(singer == null ? context.getString(R.string.unknown) : singer.getName());
        // Picasso loads the thumbnail on every bind, which replaces the earlier request on a
        // recycled image view.
        Picasso.with(this.context).load(music.getDefulThumbnail()).into(holder.coverView);
        // The listener is set again on every bind, so a recycled row opens its current music.
        convertView.setOnClickListener(new MusicClickListener(this, music));

        return convertView;
    }

    private class MusicViewHolder{
        public ImageView coverView;
        public TextView titleView;
        public TextView singerView;
        public ProgressBar progressBar;
    }
}
