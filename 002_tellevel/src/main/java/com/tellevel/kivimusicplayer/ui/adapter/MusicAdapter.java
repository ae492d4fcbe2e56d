/*
 * Shows a list of Music items as rows with a cover, name, mm:ss duration and a more button.
 * getView reuses rows through a MusicHolder kept in the row's tag, then wires two listeners: a row
 * tap passes the whole list and the position to MusicItemClickListener, and the more button opens
 * the menu through MusicMoreClickListener. The musics list is shared by reference with those
 * listeners and with MusicDeleteCallback, which removes entries from it directly.
 */
package com.tellevel.kivimusicplayer.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tellevel.kivimusicplayer.AppResources.DrawableIds;
import com.tellevel.kivimusicplayer.AppResources.LayoutIds;
import com.tellevel.kivimusicplayer.AppResources.ViewIds;
import com.tellevel.kivimusicplayer.playlist.BroadcastSender;
import com.tellevel.kivimusicplayer.pojo.Music;

import java.util.ArrayList;
import java.util.List;

public class MusicAdapter extends BaseAdapter {
    Context context;
    List<Music> musics;

    public MusicAdapter(Context context, List<Music> musics) {
        this.context = context;
        this.musics = musics;
    }

    /**
     * Clears the adapter's current list and refills it in place rather than swapping the
     * reference, so any caller holding that list sees the change. Passing the adapter's own list
     * here leaves it empty, because it is cleared before it is copied from.
     */
    public void replaceMusics(List<Music> musics) {
        if (this.musics == null) {
            this.musics = new ArrayList<Music>();
        }
        this.musics.clear();
        this.musics.addAll(musics);
        notifyDataSetChanged();
    }

    /**
     * Adds to the end without clearing, then redraws every row.
     */
    public void appendMusics(List<Music> musics) {
        if (this.musics == null) {
            this.musics = new ArrayList<Music>();
        }
        this.musics.addAll(musics);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 while no list exists, so getView is not called before one is set.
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
        final Music media = musics.get(position);
        MusicHolder holder = null;
        // Inflates and looks up the child views only for a new row; a recycled row brings its
        // holder back through the tag.
        if (convertView == null) {
            holder = new MusicHolder();
            convertView = LayoutInflater.from(context).inflate(LayoutIds.item_music_audio, null);
            holder.coverView = (ImageView) convertView.findViewById(ViewIds.ivMusicPreview);
            holder.nameView = (TextView) convertView.findViewById(ViewIds.tvMusicName);
            holder.durationView = (TextView) convertView.findViewById(ViewIds.tvDuration);
            holder.operationView = (ImageView) convertView.findViewById(ViewIds.ivOperation);
            convertView.setTag(holder);
        } else {
            holder = (MusicHolder) convertView.getTag();
        }
        holder.nameView.setText(media.getDisplayName());
        // Cancels any Glide load still pending on a recycled cover view, so an old image cannot
        // land on this row after the new one is set.
        Glide.clear(holder.coverView);
        // Music type 1 gets its cover as a bitmap from BroadcastSender; other types load the album
        // value through Glide. Both branches fall back to the default drawable, when no bitmap is
        // found or the album value is empty.
        if (media.getMusicType() == 1) {
            Bitmap albumBitmap = BroadcastSender.loadBitmap(media);
            if (albumBitmap != null) {
                holder.coverView.setImageBitmap(albumBitmap);
            } else holder.coverView.setImageResource(DrawableIds.defult_album);
        } else {
            if (!TextUtils.isEmpty(media.getAlbum()))
                Glide
                        .with(context)
                        .load(media.getAlbum())
                        .into(holder.coverView);
            else holder.coverView.setImageResource(DrawableIds.defult_album);
        }
        // Duration is read as whole seconds. For example, 125 gives min 2 and sec 5, shown as
        // "02:05"; 6000 gives "100:00", because minutes are never capped.
        int duration = media.getDuration();

        // Format the duration as mm:ss
        int min = duration / 60;
        int sec = duration % 60;

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append((min < 10) ? "0" : "").append(min).append(":").append((sec < 10) ? "0" : "").append(sec);

        holder.durationView.setText(stringBuilder.toString());

        // New listeners are made on every bind, so a recycled row always acts on its current
        // position and track.
        convertView.setOnClickListener(new MusicItemClickListener(this, position));
        holder.operationView.setOnClickListener(new MusicMoreClickListener(this, media, holder.operationView));

        return convertView;
    }

    private static class MusicHolder {
        public ImageView coverView;
        public TextView nameView;
        public TextView durationView;
        public ImageView operationView;
    }
}
