package com.tellevel.kivi.ui.adapter;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Glide target for a background already cached on disk; it applies the bitmap without blurring it
 * again.
 */
class GenreImageTarget extends SimpleTarget<Bitmap> {

    final GenreAdapter adapter;
    final GenreAdapter.GenreViewHolder holder;

    GenreImageTarget(GenreAdapter adapter, GenreAdapter.GenreViewHolder holder){
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        // Applies the bitmap to the holder captured at bind time.
        this.holder.backgroundView.setImageBitmap(bitmap);
    }
}
