/*
 * Opens MusicTrendingDetailsActivity with the trending entry captured when its section was built,
 * using that section's context.
 */
package com.tellevel.kivi.ui.trending;

import android.content.Context;
import android.view.View;

import com.tellevel.kivi.pojo.MusicTrending;
import com.tellevel.kivi.ui.activity.MusicTrendingDetailsActivity;

class TrendingMoreClick implements View.OnClickListener {
    final MusicTrendingView owner;

    final Context context;

    final MusicTrending trending;

    TrendingMoreClick(MusicTrendingView owner, Context context, MusicTrending trending) {
        this.owner = owner;
        this.context = context;
        this.trending = trending;
    }

    @Override
    public void onClick(View v) {
        // Launching is left to the activity's static start method, which receives the whole
        // trending entry.
        MusicTrendingDetailsActivity.start(context, trending);
    }
}
