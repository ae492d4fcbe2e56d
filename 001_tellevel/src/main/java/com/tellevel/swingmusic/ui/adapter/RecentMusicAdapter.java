/*
 * Shows recently played tracks as RecyclerView cards with title, artist (or an "unknown" string)
 * and album art. A tap builds a new play list from the whole recent list, starting at the tapped
 * position, and opens the player. On each bind the operation icon is hidden and the cover is sized
 * to a third of the screen width, with its container grown to fit the cover and the info area.
 */
package com.tellevel.swingmusic.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevel.heroescapelib.device.DeviceInfo;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.tellevel.kivimusicplayer.ui.activity.MusicPlayActivity;
import com.tellevel.swingmusic.R;
import com.tellevel.kivi.pojo.RecentMusic;

import java.util.List;

public class RecentMusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<RecentMusic> musics;

    public RecentMusicAdapter(Context context, List<RecentMusic> musics) {
        this.context = context;
        // The list is kept by reference; the adapter has no setter and never changes it.
        this.musics = musics;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one view type, so every row comes from this layout.
        View v = LayoutInflater.from(context).inflate(R.layout.item_music_video, parent, false);
        return new RecentMusicViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A RecentMusic is assigned to a Music variable here, so it must be a subtype of Music for
        // this to compile.
        final Music music = musics.get(position);
        RecentMusicViewHolder viewHolder = (RecentMusicViewHolder) holder;
        viewHolder.musicName.setText(music.getDisplayName());
        // A null artist is shown as the localized "unknown" string.
        if(music.getArtist() != null)
            viewHolder.singerName.setText(music.getArtist());
        else
            viewHolder.singerName.setText(context.getResources().getString(R.string.unknown));
        music.loadAlbum(viewHolder.cover,context);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The play list is built anew from the whole recent list on each tap, not just
                // from this one item.
                PlayList playList = new PlayList();
                playList.setMusics(RecentMusic.createMusics(musics));
                // This is the position captured at bind time, used as the starting index of the
                // play list.
                playList.setPlayingIndex(position);
                MusicPlayActivity.startWithPlayList(context,playList);
            }
        });
        // The operation icon is hidden on every bind, so this adapter never shows it.
        viewHolder.operation.setVisibility(View.GONE);
        ViewGroup.LayoutParams containerLayoutParams = viewHolder.container.getLayoutParams();
        ViewGroup.LayoutParams coverLayoutParams = viewHolder.cover.getLayoutParams();
        ViewGroup.LayoutParams infoLayoutParams = viewHolder.info.getLayoutParams();
        //cover height is a third of the screen width
        coverLayoutParams.height = DeviceInfo.getScreenWidth(context)/3;
        viewHolder.cover.setLayoutParams(coverLayoutParams);
        //container height fits cover plus info
        containerLayoutParams.height = coverLayoutParams.height + infoLayoutParams.height;
        viewHolder.container.setLayoutParams(containerLayoutParams);
        music.loadAlbum(viewHolder.cover,context);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return musics == null ? 0 : musics.size();
    }

    private class RecentMusicViewHolder extends RecyclerView.ViewHolder{
        public TextView musicName;
        public TextView singerName;
        public ImageView cover;
        public View operation;
        public View container;
        private View info;
        /**
         * Views are looked up once per holder and reused whenever the row is bound again.
         */
        public RecentMusicViewHolder(View itemView) {
            super(itemView);
            musicName = (TextView) itemView.findViewById(R.id.tvMusicName);
            singerName = (TextView) itemView.findViewById(R.id.tvSingerName);
            cover = (ImageView) itemView.findViewById(R.id.ivMusicTrendingBg);
            operation = itemView.findViewById(R.id.ivOpreation);
            info = itemView.findViewById(R.id.rlInfo);
            container = itemView.findViewById(R.id.rlContainer);
        }
    }
}
