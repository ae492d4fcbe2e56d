/*
 * Handles a pull-to-refresh load, reaching TrendingPiazzaView through its TrendingRefreshListener
 * owner. On success it empties the section container, footer included, and stops the spinner. On
 * failure it only stops the spinner and keeps the old sections.
 */
package com.tellevel.kivi.ui.trending;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivi.pojo.Trending;

import java.util.List;

class TrendingRefreshCallback implements Callback {
    final TrendingRefreshListener owner;

    TrendingRefreshCallback(TrendingRefreshListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object data, String... loadParams) {
        handleRefreshResult((List<Trending>) data, loadParams);
    }

    public void handleRefreshResult(List<Trending> data, String... loadParams) {
        owner.owner.container.removeAllViews();
        owner.owner.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onFailure(String err, int errCode) {
        owner.owner.refreshLayout.setRefreshing(false);
    }
}
