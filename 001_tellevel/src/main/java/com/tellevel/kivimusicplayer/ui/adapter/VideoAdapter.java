/*
 * Adapts a list of Music items into video-style rows with a title, artist, a cover sized from the
 * screen width and an operation button. Tapping a row starts the player with the whole list,
 * positioned at that row. The operation button opens a track menu, and its success callback
 * removes the track with the same full path. Each bind also resizes the cover and container so the
 * cover is one third of the screen width tall. The list is held by reference, so removal changes
 * the caller's list object.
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
import com.tellevel.heroescapelib.device.DeviceInfo;
import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.ui.activity.MusicPlayActivity;
import com.tellevel.kivimusicplayer.ui.popup.CancelReport;

import java.util.List;

/**
 * video listview adapter
 */
public class VideoAdapter extends BaseAdapter {

    private static final String TAG = VideoAdapter.class.getSimpleName();

    Context context;
    /**
     * The caller's list, kept by reference and mutated when a track is removed.
     */
    private List<Music> musics;

    public VideoAdapter(Context context, List<Music> musics) {
        this.context = context;
        this.musics = musics;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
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

        VideoHolder holder;
        // A new row builds its holder, which looks the views up once. A recycled row reuses the
        // holder from its tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_music_video, null);
            holder = new VideoHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (VideoHolder) convertView.getTag();
        }

        holder.titleView.setText(music.getDisplayName());
        holder.artistView.setText(music.getArtist());

        // The listener is set on every bind so that a recycled row captures its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicPlayActivity.startWithPlayList(context, Music.mappingToPlayList(musics, position));
            }
        });

        // The button is copied to a final local so the menu can anchor to it from inside the
        // anonymous listener.
        final View opreationView = holder.operationView;
        holder.operationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelReport cancelReport = new CancelReport();
                cancelReport.createMusicMenu(context, music, new Callback<Music>() {
                    @Override
                    public void onSuccess(Music entity, String... extras) {
                        removeMusic(entity, extras);
                    }

                    public void removeMusic(Music entity, String... extras) {
                        // Matches by full path and removes only the first match. The list is
                        // refreshed even when nothing matched.
                        int index = -1;
                        for (int i = 0; i < musics.size(); i++) {
                            if (musics.get(i).getFullPath().equals(entity.getFullPath())) {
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
                }).showAsDropDown(opreationView);
            }
        });

        ViewGroup.LayoutParams params = holder.container.getLayoutParams();
        ViewGroup.LayoutParams coverLayoutParams = holder.coverView.getLayoutParams();
        ViewGroup.LayoutParams infoLayoutParams = holder.infoView.getLayoutParams();

        // The cover height is a third of the screen width. For example, a 1080px-wide screen gives
        // 360.
        coverLayoutParams.height = DeviceInfo.getScreenWidth(context) / 3;
        holder.coverView.setLayoutParams(coverLayoutParams);

        // The container height is the cover height plus the info view's layout height. For
        // example, 360 plus 120 gives 480. This assumes the info view has a fixed pixel height,
        // because wrap_content or match_parent would add their negative constants as is.
        int measureHeight = coverLayoutParams.height + infoLayoutParams.height;
        params.height = measureHeight;
        holder.container.setLayoutParams(params);

        // The cover image loads after its height has been set for this bind.
        music.loadAlbum(holder.coverView, context);

        return convertView;
    }

    final void onMoreClicked(View v, Music media) {
    }

    class VideoHolder {
        private TextView titleView;
        View operationView;
        private TextView artistView;
        public ImageView coverView;
        private View infoView;
        public View container;

        /**
         * Looks up the six child views once, when the row is first inflated.
         */
        public VideoHolder(View view) {
            coverView = (ImageView) view.findViewById(R.id.ivMusicTrendingBg);
            operationView = view.findViewById(R.id.llOpreation);
            titleView = (TextView) view.findViewById(R.id.tvMusicName);
            artistView = (TextView) view.findViewById(R.id.tvSingerName);
            infoView =  view.findViewById(R.id.rlInfo);
            container = view.findViewById(R.id.rlContainer);
        }
    }
}
