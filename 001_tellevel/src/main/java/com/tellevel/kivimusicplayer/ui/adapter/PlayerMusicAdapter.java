/*
 * Lists the tracks of one PlayList with name, artist, cover and an audio-format tag. Rows are
 * recycled through a holder kept as the view's tag. The operation area opens a menu for the track
 * within this adapter's playlist, and on success the adapter only refreshes its rows from the
 * current list. The cover comes from the track's own loader or from Glide, depending on the track
 * type.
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
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.tellevel.kivimusicplayer.ui.popup.CancelReport;

import java.util.List;

public class PlayerMusicAdapter extends BaseAdapter {

    Context context;
    private List<Music> musics;
    /**
     * The playlist given to the constructor. It is passed to every row menu and is not changed by
     * setMusics.
     */
    PlayList playList;

    public PlayerMusicAdapter(PlayList playList, Context context) {
        this.playList = playList;
        // Starts from the playlist's own list object.
        this.musics = playList.getMusics();
        this.context = context;
    }

    /**
     * Replaces only the displayed list. The playList field keeps the original playlist.
     */
    public void setMusics(List<Music> musics) {
        this.musics = musics;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == musics ? 0 : musics.size();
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
        final Music music = musics.get(position);

        PlayerMusicHolder holder;
        if (null != convertView) {
            holder = (PlayerMusicHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_player_music, null);
            holder = new PlayerMusicHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tvMusicName);
            holder.artist = (TextView) convertView.findViewById(R.id.tvArtist);
            holder.cover = (ImageView) convertView.findViewById(R.id.ivMusicPreview);
            holder.operate = convertView.findViewById(R.id.llOperate);
            holder.audioTag = convertView.findViewById(R.id.ivTagAudio);
            convertView.setTag(holder);
        }

        holder.name.setText(music.getDisplayName());
        // String.valueOf shows a null artist as the text "null" instead of leaving it blank.
        holder.artist.setText(String.valueOf(music.getArtist()));
        // Type 1 tracks load their own cover through loadAlbum. Other tracks hand getAlbum() to
        // Glide as the image source.
        if (music.getMusicType() == 1) {
            music.loadAlbum(holder.cover, context);
        } else {
            Glide.with(context).load(music.getAlbum()).into(holder.cover);
        }

        // Visibility is set on both branches because a recycled row may still carry the previous
        // track's state.
        if (music.getFormatType() == 1) {
            holder.audioTag.setVisibility(View.VISIBLE);
        } else {
            holder.audioTag.setVisibility(View.GONE);
        }

        final PlayerMusicHolder finalHolder = holder;
        finalHolder.operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelReport cancelReport = new CancelReport();
                // The menu receives both the track and this adapter's playlist.
                cancelReport.createPlayListMenu(context, music, playList, new Callback<PlayList>() {
                    @Override
                    public void onSuccess(PlayList entity, String... extras) {
                        onPlayListChanged(entity, extras);
                    }

                    public void onPlayListChanged(PlayList playList, String... extras) {
                        // Makes no change to the list itself and only redraws from the current
                        // contents of musics.
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String errorMessage, int responseCode) {

                    }
                }).showAsDropDown(finalHolder.operate);
            }
        });

        return convertView;
    }

    class PlayerMusicHolder {
        public TextView name;
        public TextView artist;
        public ImageView cover;
        public View operate;
        public View audioTag;
    }
}
