/*
 * Connects the trending scroll view to paging. Reaching the bottom asks TrendingPiazzaView for the
 * next page with refresh off and no callback, and loadTrendings ignores the request while a load
 * is running or after the last page. Scroll changes are only logged, and reaching the top does
 * nothing.
 */
package com.tellevel.kivi.ui.trending;

import android.content.Context;

import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.ui.widget.HeroScrollView;

class TrendingScrollListener implements HeroScrollView.OnHeroScrollListener {
    final TrendingPiazzaView owner;
    final Context context;

    TrendingScrollListener(TrendingPiazzaView owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onScrollChanged2(int l, int t, int oldl, int oldt) {
        Logger.debug(TrendingPiazzaView.TAG, "y:" + t + " oldY:" + oldt);
    }

    @Override
    public void onReachBottom() {
        owner.loadTrendings(context, false, null);
    }

    @Override
    public void onReachTop() {

    }
}
