/*
 * Adapts a list of PlayList objects into rows showing the name, track count and a cover image.
 * Playlists of type 0 get a tinted favourite icon, and all others get a letter avatar built from
 * the name. The operation area opens PlayListMenu with two callbacks. A save rebinds that row's
 * views from the saved playlist, and a success removes the playlist from the list. bindPlayList is
 * shared by getView and the save callback, so both draw a row the same way.
 */
package com.tellevel.kivimusicplayer.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.device.BlurUtils;
import com.tellevel.heroescapelib.device.ViewUtils;
import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.tellevel.kivimusicplayer.ui.popup.PlayListDialog;
import com.tellevel.kivimusicplayer.ui.popup.PlayListMenu;

import java.util.List;

public class PlayListAdapter extends BaseAdapter {

    Context context;
    /**
     * Held by reference. addPlayList and the remove callback mutate it, and setPlayLists swaps it
     * for another list.
     */
    List<PlayList> playLists;

    public PlayListAdapter(List<PlayList> playLists, Context context) {
        this.playLists = playLists;
        this.context = context;
    }

    /**
     * Ignores null and any playlist the list already contains by equals. A newly added playlist
     * appears at the end.
     */
    public void addPlayList(PlayList playList) {
        if (null != playList) {
            if (null != playList && !playLists.contains(playList)) {
                playLists.add(playList);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Replaces the list reference outright with no duplicate check. A null list shows no rows.
     */
    public void setPlayLists(List<PlayList> playLists) {
        this.playLists = playLists;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == playLists ? 0 : playLists.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PlayList playList = playLists.get(position);
        final PlayListHolder holder;
        if (null != convertView) {
            holder = (PlayListHolder) convertView.getTag();
        } else {
            holder = new PlayListHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_play_list, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tvPlayListName);
            holder.countView = (TextView) convertView.findViewById(R.id.tvPlayListCounts);
            holder.operationView = convertView.findViewById(R.id.llOpereation);
            holder.coverView = (ImageView) convertView.findViewById(R.id.ivViewAlbum);
            convertView.setTag(holder);
        }

        // Rebinds on every call because a recycled row may still show another playlist.
        bindPlayList(playList, holder);

        final PlayListHolder finalHolder = holder;
        finalHolder.operationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayListMenu playListClick = new PlayListMenu();
                playListClick.createMenu(context, playList, new PlayListDialog.SaveListener() {
                    @Override
                    public void onPlayListSaved(PlayList playList) {
                        // Redraws only this row's holder, without notifyDataSetChanged.
                        bindPlayList(playList, finalHolder);
                    }
                }, new Callback<PlayList>() {
                    @Override
                    public void onSuccess(PlayList entity, String... extras) {
                        removePlayList(entity, extras);
                    }

                    public void removePlayList(PlayList playList, String... extras) {
                        // Removes by equals, taking out the first equal playlist.
                        playLists.remove(playList);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String errorMessage, int responseCode) {

                    }
                }).showAsDropDown(finalHolder.operationView);
            }
        });

        return convertView;
    }

    /**
     * The track count reads getMusics().size(), so a playlist's music list must be non-null here.
     */
    void bindPlayList(PlayList playList, PlayListHolder holder) {
        holder.nameView.setText(playList.getName());
        holder.countView.setText(String.valueOf(playList.getMusics().size()));
        // Type 0 gets the tinted favourite icon. Every other type falls to the letter avatar.
        if (playList.getType() == 0) {
            Drawable drawable = BlurUtils.getTintedDrawable(context, R.drawable.ic_favorite_no, R.color.kivimusicplayer_icon_colorSecond);
            holder.coverView.setImageDrawable(drawable);
        } else {
            // The avatar is drawn from the playlist name in the primary color and the secondary
            // icon color.
            Drawable drawable = ViewUtils.createLetterAvatar(context, playList.getName(), R.color.kivimusicplayer_colorPrimary,
                    R.color.kivimusicplayer_icon_colorSecond);
            holder.coverView.setImageDrawable(drawable);
        }
    }

    /**
     * Caches the four looked-up child views of a row.
     */
    class PlayListHolder {
        public TextView nameView;
        public TextView countView;
        public View operationView;
        public ImageView coverView;
    }
}
