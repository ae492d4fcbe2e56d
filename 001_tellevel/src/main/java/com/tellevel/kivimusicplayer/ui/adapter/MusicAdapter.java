/*
 * Adapts a list of Music tracks into rows showing the name, album cover, duration as mm:ss and an
 * operation button. Rows are recycled through a view holder stored as the view's tag. Tapping a
 * row starts the player with the whole list, positioned at that row. The operation button opens a
 * track menu, and its success callback removes the matching track, found by full path, from the
 * list. The list is held by reference, so replaceMusics, appendMusics and removal all change the
 * caller's list object.
 */
package com.tellevel.kivimusicplayer.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.ui.activity.MusicPlayActivity;
import com.tellevel.kivimusicplayer.ui.popup.CancelReport;

import java.util.ArrayList;
import java.util.List;

/**
 * 单曲列表适配器
 */
public class MusicAdapter extends BaseAdapter {

    Context context;

    /**
     * The caller's list, kept by reference. All mutations here act on that same object.
     */
    List<Music> musics;

    public MusicAdapter(Context context, List<Music> musics) {
        this.context = context;
        this.musics = musics;
    }

    /**
     * Clears and refills the existing list instead of replacing it, creating a new list only when
     * none was given.
     */
    public void replaceMusics(List<Music> musics) {
        if (null == this.musics) {
            this.musics = new ArrayList<>();
        }

        this.musics.clear();
        this.musics.addAll(musics);
        notifyDataSetChanged();
    }

    /**
     * Adds to the end of the current list, creating one first if it is null.
     */
    public void appendMusics(List<Music> musics) {
        if (null == this.musics) {
            this.musics = new ArrayList<>();
        }

        this.musics.addAll(musics);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return null == musics ? 0 : musics.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0. Callers must work from the position
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Music music = musics.get(position);
        MusicHolder holder = null;
        // A recycled row reuses the holder saved as its tag. Only a new inflation looks the views
        // up.
        if (null != convertView) {
            holder = (MusicHolder) convertView.getTag();
        } else {
            holder = new MusicHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_music, null);
            holder.cover = (ImageView) convertView.findViewById(R.id.ivMusicPreview);
            holder.name = (TextView) convertView.findViewById(R.id.tvMusicName);
            holder.duration = (TextView) convertView.findViewById(R.id.tvDuration);
            holder.operation = (ImageView) convertView.findViewById(R.id.ivOperation);
            convertView.setTag(holder);
        }

        holder.name.setText(music.getDisplayName());
        music.loadAlbum(holder.cover, context);
        // The duration is treated as whole seconds. For example, 185 gives "03:05" and 3725 gives
        // "62:05", because minutes are never split into hours.
        int duration = music.getDuration();
        int minute = duration / 60;
        int second = duration % 60;
        holder.duration.setText((minute < 10 ? "0" : "") + minute + ":" + (second < 10 ? "0" : "") + second);

        // The listener is set on every bind so that a recycled row captures its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MusicPlayActivity.startWithPlayList(context, Music.mappingToPlayList(musics, position));
            }
        });

        // The button is copied to a final local so the menu can anchor to it from inside the
        // anonymous listener.
        final View operation = holder.operation;
        holder.operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CancelReport cancelReport = new CancelReport();
                cancelReport.createMusicMenu(context, music, new Callback<Music>() {
                    @Override
                    public void onSuccess(Music entity, String... extras) {
                        removeMusic(entity, extras);
                    }

                    public void removeMusic(Music music, String... extras) {
                        // Matches by full path and removes only the first match. The list is
                        // refreshed even when nothing matched.
                        int index = -1;
                        for (int i = 0; i < musics.size(); i++) {
                            if (musics.get(i).getFullPath().equals(music.getFullPath())) {
                                index = i;
                                break;
                            }
                        }

                        if (index != -1) {
                            musics.remove(index);
                        }
                        notifyDataSetChanged();
                    }

                    // Failures from the menu are ignored.
                    @Override
                    public void onFailure(String errorMessage, int responseCode) {

                    }
                }).showAsDropDown(operation);
            }
        });

        return convertView;
    }

    /**
     * Caches the four looked-up child views of a row.
     */
    private static class MusicHolder {
        public ImageView cover;
        public TextView name;
        public TextView duration;
        public ImageView operation;
    }
}
