/*
 * Lists PlayList entries with a name, a track count and a cover, and opens a per-list menu from
 * each row's operation view. getView reuses rows through the PlayListHolder in the tag and leaves
 * text and cover to bindPlayList. PlayListSelectCallback also calls bindPlayList to redraw a
 * single row after a save. The playLists list is shared with PlayListDeleteCallback, which removes
 * entries from it directly.
 */
package com.tellevel.kivimusicplayer.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevel.heroescapelib.device.ViewUtils;
import com.tellevel.kivimusicplayer.AppResources.DrawableIds;
import com.tellevel.kivimusicplayer.AppResources.LayoutIds;
import com.tellevel.kivimusicplayer.AppResources.ViewIds;
import com.tellevel.kivimusicplayer.pojo.PlayList;

import java.util.List;

/**
 * 播放列表
 */

public class PlayListAdapter extends BaseAdapter {
    List<PlayList> playLists;
    Context context;

    public PlayListAdapter(List<PlayList> playLists, Context context) {
        this.playLists = playLists;
        this.context = context;
    }

    /**
     * Does nothing for a null play list, a null backing list, or a play list already present by
     * equals. This avoids duplicate rows and skips the redraw when nothing changed.
     */
    public void addPlayList(PlayList playList) {
        if (playList != null && playLists != null) {
            if (!playLists.contains(playList)) {
                playLists.add(playList);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Stores the given reference without copying it; a null list shows zero rows.
     */
    public void setPlayLists(List<PlayList> playLists) {
        this.playLists = playLists;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return playLists == null ? 0 : playLists.size();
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
        final PlayList playList = playLists.get(position);
        PlayListHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(LayoutIds.item_play_list, null);
            holder = new PlayListHolder();
            holder.nameView = (TextView) convertView.findViewById(ViewIds.tvPlayListName);
            holder.countView = (TextView) convertView.findViewById(ViewIds.tvPlayListCounts);
            holder.operationView = convertView.findViewById(ViewIds.llOpereation);
            holder.coverView = (ImageView) convertView.findViewById(ViewIds.ivViewAlbum);
            convertView.setTag(holder);
        } else {
            holder = (PlayListHolder) convertView.getTag();
        }
        bindPlayList(playList, holder);
        // The listener is rebuilt on every bind, so a recycled holder is paired with the play list
        // it now shows.
        holder.operationView.setOnClickListener(new PlayListMoreClickListener(this, playList, holder));
        return convertView;
    }

    /**
     * The count is the size of getMusics(), so that list must not be null. Type 0 gets the fixed
     * favorite drawable; any other type gets a letter avatar built from the name.
     */
    final void bindPlayList(PlayList playList, PlayListHolder playListHolder) {
        final PlayList currentPlayList = playList;
        playListHolder.nameView.setText(currentPlayList.getName());
        playListHolder.countView.setText(String.valueOf(currentPlayList.getMusics().size()));
        if (currentPlayList.getType() == 0) {
            playListHolder.coverView.setImageResource(DrawableIds.favorite);
        } else {
            playListHolder.coverView.setImageDrawable(ViewUtils.createLetterAvatar(context, currentPlayList.getName()));
        }
    }

    /**
     * Being an inner class, each holder keeps a reference to its adapter, and the private
     * constructor can still be called from the adapter.
     */
    class PlayListHolder {
        public TextView nameView, countView;
        public ImageView coverView;
        public View operationView;

        private PlayListHolder() {}
    }


}
