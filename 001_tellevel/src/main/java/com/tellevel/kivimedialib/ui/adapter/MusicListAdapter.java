/*
 * BaseAdapter that shows each music item's name, duration and cover. Rows are recycled through a
 * ViewHolder stored in the view's tag. Each bind first cancels the holder's pending cover work, so
 * an old load cannot paint over the new item. Covers for music type 1 are decoded off the main
 * thread with RxJava, others are loaded by Glide from the album string, and the logo drawable
 * fills every gap.
 */
package com.tellevel.kivimedialib.ui.adapter;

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
import com.tellevel.heroescapelib.device.TimeUtils;
import com.tellevel.kivimedialib.R;
import com.tellevel.kivimedialib.core.pojo.KiviMediaMusic;
import com.tellevel.kivimedialib.util.AlbumArtLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusicListAdapter extends BaseAdapter {
    private Context context;
    private List<KiviMediaMusic> musicList;

    /**
     * The given list is kept, not copied, so replaceAll and appendAll later modify the caller's
     * list in place.
     */
    public MusicListAdapter(Context context, List<KiviMediaMusic> musicList) {
        this.context = context;
        this.musicList = musicList;
    }

    /**
     * Clears and refills the same list object, then notifies the view; a null list is first
     * replaced by a new empty one.
     */
    public void replaceAll(List<KiviMediaMusic> musics) {
        if (musicList == null) {
            musicList = new ArrayList<>();
        }

        musicList.clear();
        musicList.addAll(musics);
        notifyDataSetChanged();
    }

    public void appendAll(List<KiviMediaMusic> musics) {
        if (musicList == null) {
            musicList = new ArrayList<>();
        }
        musicList.addAll(musics);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the view never calls getView against it.
        return musicList == null ? 0 : musicList.size();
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
        final KiviMediaMusic music = musicList.get(position);
        final ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent means the row layout's root layout params are ignored.
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_media_music, null);

            viewHolder.preview = (ImageView) convertView.findViewById(R.id.ivMusicPreview);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tvMusicName);
            viewHolder.duration = (TextView) convertView.findViewById(R.id.tvDuration);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.name.setText(music.getDisplayName());
        // A recycled row may still have a cover load running for its previous item; disposing it
        // stops that result from being set on this row.
        if (viewHolder.coverLoad != null) {
            viewHolder.coverLoad.dispose();
            viewHolder.coverLoad = null;
        }
        // Also cancels any Glide request left on the image view from the previous bind.
        Glide.clear(viewHolder.preview);
        // music type 1: the cover image is read from the music file itself
        if (music.getMusicType() == 1) {
            // The logo shows at once while the file's art is read on the io scheduler. The result
            // is applied on the main thread and falls back to the logo when it is null.
            viewHolder.preview.setImageResource(R.drawable.kivimusic_logo);
            viewHolder.coverLoad = AlbumArtLoader.load(new File(music.getPath()), R.drawable.kivimusic_logo)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Bitmap>() {
                            @Override
                            public void accept(Bitmap bitmap) throws Exception {
                                if (bitmap != null) {
                                    viewHolder.preview.setImageBitmap(bitmap);
                                } else {
                                    viewHolder.preview.setImageResource(R.drawable.kivimusic_logo);
                                }
                            }
                        });
        } else {
            if (!TextUtils.isEmpty(music.getAlbum())) {
                // Here the album string itself is the Glide source, such as a URL or file path; an
                // empty one shows the logo instead.
                Glide.with(context).load(music.getAlbum()).into(viewHolder.preview);
            } else {
                viewHolder.preview.setImageResource(R.drawable.kivimusic_logo);
            }
        }

        viewHolder.duration.setText(TimeUtils.formatDuration(music.getDuration()));
        return convertView;
    }

    private static class ViewHolder {
        public ImageView preview;
        public TextView name;
        public TextView duration;
        public Disposable coverLoad;
    }
}
