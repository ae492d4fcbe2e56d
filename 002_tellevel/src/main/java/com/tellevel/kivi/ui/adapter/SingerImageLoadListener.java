/*
 * Resizes a singer row once its head image has loaded: the cover becomes as tall as the item is
 * wide, and the background a third taller than that. Both callbacks return false, so Glide still
 * handles errors and sets the loaded image itself.
 */
package com.tellevel.kivi.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class SingerImageLoadListener implements RequestListener<String, GlideDrawable> {
    final SingerListAdapter adapter;
    final SingerListAdapter.SingerViewHolder holder;
    final RecyclerView.ViewHolder viewHolder;

    SingerImageLoadListener(SingerListAdapter adapter, SingerListAdapter.SingerViewHolder holder, RecyclerView.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.holder = holder;
        this.viewHolder = viewHolder;
    }

    @Override
    public boolean onException(Exception exception, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        ViewGroup.LayoutParams layoutParams = holder.coverImage.getLayoutParams();
        layoutParams.height = viewHolder.itemView.getWidth();
        holder.coverImage.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams bgParams = holder.background.getLayoutParams();
        // Integer math on the cover height: a 300 px wide item gives 300 for the cover and 400 for
        // the background, and 301 gives 401.
        bgParams.height = layoutParams.height * 4 / 3;
        holder.background.setLayoutParams(bgParams);
        return false;
    }
}
