package com.tellevel.kivi.ui.activity;

import android.support.v7.widget.GridLayoutManager;

/**
 * Chooses how many grid spans each row takes, based on the adapter's item type. Types 1 and 2 take
 * 2 spans. Type 0 and any other type take 1.
 */
class MusicTrendingSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final MusicTrendingDetailsActivity activity;

    MusicTrendingSpanSizeLookup(MusicTrendingDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        // getItemViewType is called again in each branch, so it must give the same answer for the same
        // position every time.
        if (activity.adapter.getItemViewType(position) == 1) {
            return 2;
        } else if (activity.adapter.getItemViewType(position) == 0) {
            return 1;
        } else if (activity.adapter.getItemViewType(position) == 2) {
            return 2;
        } else {
            return 1;
        }
    }
}
