/*
 * Glide target for a genre background that is already cached on disk; it shows the loaded bitmap
 * only if the row still displays the same genre.
 */
package com.tellevel.kivi.ui.adapter;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tellevel.kivi.pojo.Genre;

class GenreImageTarget extends SimpleTarget<Bitmap> {

    final GenreAdapter adapter;
    final GenreAdapter.GenreViewHolder holder;
    /**
     * The genre the row showed when the load started; it is compared with holder.genre when the
     * bitmap arrives.
     */
    final Genre genre;

    GenreImageTarget(GenreAdapter adapter, GenreAdapter.GenreViewHolder holder, Genre genre){
        this.adapter = adapter;
        this.holder = holder;
        this.genre = genre;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        // Applies the bitmap to the holder captured at bind time, unless it now shows another genre.
        if (this.holder.genre == this.genre) {
            this.holder.backgroundView.setImageBitmap(bitmap);
        }
    }
}
