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

import com.tellevel.kivimusicplayer.AppResources.DrawableIds;
import com.tellevel.kivimusicplayer.AppResources.LayoutIds;
import com.tellevel.kivimusicplayer.AppResources.ViewIds;
import com.tellevel.kivimusicplayer.playlist.BroadcastSender;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.PlayList;

/**
 * Lists the musics of one PlayList. Rows are looked up by position in getView, not through getItem
 * or getItemId.
 */
public class PlaylistAdapter extends BaseAdapter {

    private Context context;
    private PlayList playList;

    public PlaylistAdapter(Context context, PlayList playList) {
        this.context = context;
        this.playList = playList;
    }

    @Override
    public int getCount() {
        // A null playList or a null music list counts as empty, so the list shows no rows instead
        // of failing.
        if (playList != null && playList.getMusics() != null) {
            return playList.getMusics().size();
        }
        return 0;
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
        // The adapter only asks for positions below getCount(), so playList and its music list are
        // non-null here.
        Music music = (Music) playList.getMusics().get(position);
        ViewHolder holder;
        // Recycled rows keep their ViewHolder in the view tag, so findViewById runs once per
        // inflated row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(LayoutIds.item_playlist_expand_in_music_play, null);
            convertView.setTag(holder);
            holder.preview = (ImageView) convertView.findViewById(ViewIds.ivPreview);
            holder.title = (TextView) convertView.findViewById(ViewIds.tvTitle);
            holder.singer = (TextView) convertView.findViewById(ViewIds.tvSinger);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(music.getDisplayName());
        holder.singer.setText(music.getArtist());
        // Every branch sets the preview, so a recycled row never keeps the cover of the row it
        // showed before. Type 1 takes a bitmap from BroadcastSender and falls back to the default
        // album art.
        com.bumptech.glide.Glide.clear(holder.preview);
        if (music.getMusicType() == 1) {
            Bitmap bitmap = BroadcastSender.getAlbumBitmap(music);
            if (bitmap != null) {
                holder.preview.setImageBitmap(bitmap);
            } else {
                holder.preview.setImageResource(DrawableIds.defult_album);
            }
        } else {
            // Other types load the album string. An empty or null one shows the default art.
            if (!TextUtils.isEmpty(music.getAlbum())){
                com.bumptech.glide.Glide.with(context).load(music.getAlbum()).into(holder.preview);
            } else {
                holder.preview.setImageResource(DrawableIds.defult_album);
            }
        }

        return convertView;
    }

    private class ViewHolder {
        public ImageView preview;
        public TextView title;
        public TextView singer;
    }
}
