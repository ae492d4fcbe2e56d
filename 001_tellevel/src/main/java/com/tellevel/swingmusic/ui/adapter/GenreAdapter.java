/*
 * Shows genre tiles, each with a name, a round cover and a blurred background, and a tap opens
 * GenreActivity with that genre. The background comes from a blurred file cached per genre name
 * when one exists; otherwise the cover is fetched with Picasso, blurred on the work handler, saved
 * to that file and posted back to the main handler. Rows are recycled while these loads run, so
 * each holder records the genre it shows and loaders draw only if that still matches.
 */
package com.tellevel.swingmusic.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevel.heroescapelib.core.AppExecutor;
import com.tellevel.heroescapelib.device.BlurUtils;
import com.tellevel.heroescapelib.download.BitmapCache;
import com.tellevel.swingmusic.R;
import com.tellevel.kivi.pojo.Genre;
import com.tellevel.swingmusic.ui.activity.GenreActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.List;

public class GenreAdapter extends BaseAdapter {
    private Context context;
    private List<Genre> genres;
    private boolean compactMode = false;

    public GenreAdapter(Context context, List<Genre> genres) {
        this.context = context;
        this.genres = genres;
    }

    @Override
    public int getCount() {
        return genres == null ? 0 : genres.size();
    }

    /**
     * Items and ids are not used here; getView reads genres by position.
     */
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
        final Genre genre = genres.get(position);
        final GenreViewHolder holder;
        if (convertView == null) {
            holder = new GenreViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_genre_piazza, null);
            holder.name = convertView.findViewById(R.id.tvGenreName);
            holder.background = convertView.findViewById(R.id.ivGenreBg);
            holder.coverImage = convertView.findViewById(R.id.civCoverImage);
            convertView.setTag(holder);
        } else {
            holder = (GenreViewHolder) convertView.getTag();
        }

        holder.name.setText(genre.getName());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GenreActivity.class);
                Bundle bundal = new Bundle();
                // The genre is passed whole under the key genre, which relies on Genre being
                // Serializable.
                bundal.putSerializable("genre", genre);
                intent.putExtras(bundal);
                context.startActivity(intent);
            }
        });

        // Clears the old background first, so a recycled row doesn't show the previous genre's
        // picture while this one loads.
        holder.background.setImageBitmap(null);
        holder.boundGenre = genre;
        // a blurred copy of the cover is cached per genre name
        final File file = new File(BitmapCache.getInstance().getPicPath(context, genre.getName() + ".png"));
        if (file.exists()) {
            // With a cached file, Glide decodes it as a bitmap and sets it only if the row still
            // shows this genre.
            com.bumptech.glide.Glide.with(context).load(file.getPath()).asBitmap().into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                    if (holder.boundGenre == genre) {
                        holder.background.setImageBitmap(resource);
                    }
                }
            });
        } else if (!TextUtils.isEmpty(genre.getCoverImageUrl())) {
            // The target is stored on the holder because Picasso keeps only a weak reference to
            // targets; without a strong reference it could be collected before the load ends.
            Picasso.with(context).load(genre.getCoverImageUrl()).into(holder.backgroundTarget = new Target() {
                @Override
                public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                    AppExecutor.getInstance().getWorkHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Blurs off the main thread with radius 36; any exception is
                                // printed and the row keeps its cleared background.
                                final Bitmap b = BlurUtils.blur(context, bitmap, 36);
                                // Saves only when no file exists yet, so an existing cache file is
                                // left as it is.
                                if (!file.exists()) {
                                    BitmapCache.getInstance().saveBitmap(context, genre.getName() + ".png", b);
                                }

                                AppExecutor.getInstance().getMainHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (holder.boundGenre == genre) {
                                            holder.background.setImageBitmap(b);
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });

                }

                // A failed load leaves the background cleared.
                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });
        }

        if (!TextUtils.isEmpty(genre.getCoverImageUrl())) {
            Picasso.with(context).load(genre.getCoverImageUrl()).into(holder.coverImage);
        } else {
            // Without a cover URL, any pending request for this view is cancelled so a late result
            // can't fill the recycled row, and the image is cleared.
            Picasso.with(context).cancelRequest(holder.coverImage);
            holder.coverImage.setImageDrawable(null);
        }

        return convertView;
    }

    /**
     * boundGenre is the genre the row shows now; backgroundTarget keeps the Picasso target
     * referenced while it loads.
     */
    private class GenreViewHolder {
        public TextView name;
        public ImageView background;
        public ImageView coverImage;
        public Genre boundGenre;
        public Target backgroundTarget;
    }
}
