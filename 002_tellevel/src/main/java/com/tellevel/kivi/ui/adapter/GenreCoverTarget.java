/*
 * Picasso target for a genre cover downloaded from its URL. The loaded bitmap is handed to
 * SaveCoverRunnable on the work handler, which blurs it, caches it and then posts it back to the
 * row.
 */
package com.tellevel.kivi.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.tellevel.heroescapelib.core.AppExecutor;
import com.tellevel.kivi.pojo.Genre;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;

class GenreCoverTarget implements Target {

    final GenreAdapter adapter;
    /**
     * Cache file path computed at bind time; SaveCoverRunnable writes to it only while the file
     * does not exist.
     */
    final File coverFile;
    final Genre genre;
    final GenreAdapter.GenreViewHolder holder;

    GenreCoverTarget(GenreAdapter adapter, File imageFile, Genre genre, GenreAdapter.GenreViewHolder holder){
        this.adapter = adapter;
        this.coverFile = imageFile;
        this.genre = genre;
        this.holder = holder;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        AppExecutor.getInstance().getWorkHandler().post(new SaveCoverRunnable(this, bitmap));
    }

    /**
     * A failed load leaves the background cleared, as getView left it.
     */
    @Override
    public void onBitmapFailed(Drawable errorDrawable) {

    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }
}
