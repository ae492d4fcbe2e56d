/*
 * Opens the singer screen for one singer card, reading the context from the TrendingSingerAdapter
 * that bound it; the singer is fixed when the card is bound.
 */
package com.tellevel.kivi.ui.adapter;

import android.view.View;

import com.tellevel.kivi.pojo.Singer;
import com.tellevel.kivi.ui.activity.SingerActivity;

class SingerItemClickListener implements android.view.View.OnClickListener {

    final Singer singer;
    final TrendingSingerAdapter adapter;

    SingerItemClickListener(TrendingSingerAdapter trendingsingeradapter, Singer singer1) {
        adapter = trendingsingeradapter;
        singer = singer1;
    }

    @Override
    public void onClick(View view) {
        SingerActivity.start(adapter.context,singer);
    }
}
