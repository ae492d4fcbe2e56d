/*
 * Lists the songs of one PlayList for the player's expandable panel, one row per song with cover,
 * title and artist. Rows are recycled through a holder kept in each view's tag, and the row
 * holding the playlist's current song gets the sound icon and a pink title.
 */
package com.tellevel.kivimusicplayer.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.PlayList;

/**
 * 歌单展开的列表适配器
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
        // Zero rows when there is no playlist or it has no song list, so getView is never asked
        // for a row in those cases.
        return null != playList && null != playList.getMusics() ? playList.getMusics().size() : 0;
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
        // Reads the song straight from the list; the list view asks only for positions below
        // getCount.
        Music music = playList.getMusics().get(position);
        PlaylistHolder holder = null;
        // A fresh row is inflated and its child views looked up once, then stored as the view's
        // tag so recycled rows skip findViewById.
        if (null == convertView) {
            holder = new PlaylistHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_playlist_expand_in_music_play, null);
            convertView.setTag(holder);
            holder.preview = (ImageView) convertView.findViewById(R.id.ivPreview);
            holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.singer = (TextView) convertView.findViewById(R.id.tvSinger);
            holder.sound = convertView.findViewById(R.id.ivSound);
        } else {
            holder = (PlaylistHolder) convertView.getTag();
        }

        if (null != music) {
            holder.title.setText(music.getDisplayName());
            holder.singer.setText(music.getArtist());
            music.loadAlbum(holder.preview, context);
        }

        // Compared by reference, so a row is highlighted only when it holds the same object
        // getCurrentMusic returns, not an equal copy. Both branches reset the icon and the colour,
        // because a recycled row may come from the highlighted one.
        if (playList.getCurrentMusic() == music) {
            holder.sound.setVisibility(View.VISIBLE);
            holder.title.setTextColor(0xFFF50057);
        } else {
            holder.sound.setVisibility(View.GONE);
            holder.title.setTextColor(context.getResources().getColor(R.color.kivimusicplayer_black));
        }
        return convertView;
    }

    private class PlaylistHolder {
        public ImageView preview;
        public TextView title;
        public TextView singer;
        public View sound;
    }
}
