/*
 * Calls the activity's loadMore on every scroll step while isAtBottom holds; this listener adds no
 * guard of its own against repeated calls.
 */
package com.tellevel.kivi.ui.activity;

import android.support.v7.widget.RecyclerView;

class MusicTrendingScrollListener extends RecyclerView.OnScrollListener {

    final MusicTrendingDetailsActivity activity;

    MusicTrendingScrollListener(MusicTrendingDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (activity.isAtBottom(recyclerView)) {
            activity.loadMore();
        }
    }
}
