/*
 * Gives items of view type 1 three grid spans and every other item one span, e.g. a type-1 item at
 * position 0 takes 3.
 */
package com.tellevel.kivi.ui.activity;

import android.support.v7.widget.GridLayoutManager;

class SingerTrendingSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final SingerTrendingDetailsActivity activity;

    SingerTrendingSpanSizeLookup(SingerTrendingDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        if (activity.adapter.getItemViewType(position) == 1) {
            return 3;
        } else {
            return 1;
        }
    }
}
