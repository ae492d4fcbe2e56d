/*
 * Opens SingerTrendingDetailsActivity when the "more" label of a singer trending section is
 * tapped. It passes the context and the SingerTrending captured when SingerTrendingView built that
 * section.
 */
package com.tellevel.kivi.ui.trending;

import android.content.Context;
import android.view.View;

import com.tellevel.kivi.pojo.SingerTrending;
import com.tellevel.kivi.ui.activity.SingerTrendingDetailsActivity;

class SingerTrendingMoreListener implements View.OnClickListener {
    final SingerTrendingView owner;
    final Context context;
    final SingerTrending trending;

    SingerTrendingMoreListener(SingerTrendingView owner,
                               Context context, SingerTrending trending) {
        this.owner = owner;
        this.context = context;
        this.trending = trending;
    }

    @Override
    public void onClick(View v) {
        SingerTrendingDetailsActivity.start(context, trending);
    }
}
