/*
 * Lists the tracks of one PlayList on the player screen with a name, artist, cover and tag icon.
 * The constructor keeps both the PlayList and its music list. setMusics swaps only the list, while
 * the menu listener still gets the original PlayList through the playList field. Each bind creates
 * a PlayerMusicMoreClickListener whose PlayerMusicPlayListCallback redraws the adapter when the
 * menu succeeds.
 */
package com.tellevel.kivimusicplayer.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tellevel.kivimusicplayer.AppResources.LayoutIds;
import com.tellevel.kivimusicplayer.AppResources.ViewIds;
import com.tellevel.kivimusicplayer.playlist.BroadcastSender;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.PlayList;

import java.util.List;

public class PlayerMusicAdapter extends BaseAdapter {
    private List<Music> musics;
    Context context;

    PlayList playList;

    /**
     * The PlayList must not be null. Its music list is read once here, so later changes show only
     * if they are made to that same list object.
     */
    public PlayerMusicAdapter(PlayList musics, Context context) {
        this.playList = musics;
        this.musics = musics.getMusics();
        this.context = context;
    }

    public void setMusics(List<Music> musics) {
        this.musics = musics;
        notifyDataSetChanged();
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Music music = musics.get(position);
        PlayerMusicHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(LayoutIds.item_player_music, null);
            holder = new PlayerMusicHolder();
            holder.nameView = (TextView) convertView.findViewById(ViewIds.tvMusicName);
            holder.artistView = (TextView) convertView.findViewById(ViewIds.tvArtist);
            holder.coverView = (ImageView) convertView.findViewById(ViewIds.ivMusicPreview);
            holder.operationView = convertView.findViewById(ViewIds.llOperate);
            holder.tagView = convertView.findViewById(ViewIds.ivTagAudio);
            convertView.setTag(holder);
        } else {
            holder = (PlayerMusicHolder) convertView.getTag();
        }

        holder.nameView.setText(music.getDisplayName());
        // String.valueOf turns a null artist into the text "null" instead of throwing.
        holder.artistView.setText(String.valueOf(music.getArtist()));


        // Cancels any pending Glide load on the recycled cover view before a new image is chosen.
        Glide.clear(holder.coverView);
        // Type 1 sets the BroadcastSender bitmap directly, even when it is null. Any other type
        // loads the album value through Glide, with no fallback drawable.
        if (music.getMusicType() == 1) {
            Bitmap albumBitmap = BroadcastSender.loadBitmap(music);
            holder.coverView.setImageBitmap(albumBitmap);
        } else {
            Glide
                    .with(context)
                    .load(music.getAlbum())
                    .into(holder.coverView);
        }

        // Both branches set visibility, because a recycled row may still show the tag from its
        // previous track.
        if(music.getFormatType()==1){
            holder.tagView.setVisibility(View.VISIBLE);
        }else {
            holder.tagView.setVisibility(View.GONE);
        }


        holder.operationView.setOnClickListener(new PlayerMusicMoreClickListener(this, music, holder));
        return convertView;
    }

    class PlayerMusicHolder {
        public TextView nameView, artistView;
        public ImageView coverView;
        public View operationView;
        public View tagView;

        private PlayerMusicHolder() {}
    }
}
