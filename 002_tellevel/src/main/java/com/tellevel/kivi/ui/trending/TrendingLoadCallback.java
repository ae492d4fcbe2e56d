/*
 * Finishes one trending page load for TrendingPiazzaView. On success it passes the data to the
 * optional caller callback, renders the page and clears loading. If the page is null or empty, it
 * also sets noMoreData and turns the load-more footer into a "no more data" label with its spinner
 * hidden. On failure it clears loading and forwards the error.
 */
package com.tellevel.kivi.ui.trending;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivi.R;
import com.tellevel.kivi.pojo.Trending;

import java.util.List;

class TrendingLoadCallback implements Callback {
    final TrendingPiazzaView owner;
    final Callback callback;
    final Context context;

    TrendingLoadCallback(TrendingPiazzaView owner, Callback callback,
                         Context context) {
        this.owner = owner;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onSuccess(Object data, String... loadParams) {
        handleResult((List<Trending>) data, loadParams);
    }

    public void handleResult(List<Trending> data, String... loadParams) {
        // The order matters on refresh: the forwarded TrendingRefreshCallback empties the
        // container before renderTrendings adds the new page, so the old sections are replaced
        // rather than repeated.
        if (callback != null) {
            callback.onSuccess(data, loadParams);
        }
        owner.renderTrendings(context, data);
        owner.loading = false;
        if (data == null || data.size() == 0) {
            owner.noMoreData = true;
            TextView textView = (TextView) owner.loadMoreView.findViewById(R.id.tvLoadStatus);
            textView.setText(context.getResources().getString(R.string.no_more_data));
            owner.loadMoreView.findViewById(R.id.pbLoading).setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(String err, int errCode) {
        owner.loading = false;
        if (callback != null) {
            callback.onFailure(err, errCode);
        }
    }
}
