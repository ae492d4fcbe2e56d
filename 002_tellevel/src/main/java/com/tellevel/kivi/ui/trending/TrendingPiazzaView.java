/*
 * Builds the trending page as a list of sections inside a scroll view with pull-to-refresh.
 * createView adds the load-more footer and requests the first page. Reaching the bottom requests
 * the next page, and a pull-to-refresh restarts paging with a fresh dataLoader. renderTrendings
 * appends one view per non-empty trending, inserts ads at fixed counts and moves the footer back
 * to the end.
 */
package com.tellevel.kivi.ui.trending;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tellevel.advertisementlib.ui.AdPlatformView;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.ui.widget.HeroScrollView;
import com.tellevel.kivi.R;
import com.tellevel.kivi.pojo.MusicTrending;
import com.tellevel.kivi.pojo.SingerTrending;
import com.tellevel.kivi.pojo.Trending;
import com.tellevel.kivi.remote.TrendingRepository;

import java.util.List;

public class TrendingPiazzaView {
    static final String TAG = TrendingPiazzaView.class.getSimpleName();
    LinearLayout container;
    ResponseStatus dataLoader = new ResponseStatus();
    /**
     * Set before each request and cleared by TrendingLoadCallback on both success and failure, so
     * only one page request runs at a time.
     */
    boolean loading = false;
    /**
     * Once true, loadTrendings does nothing until a refresh clears it. Only an empty or null page
     * sets it.
     */
    boolean noMoreData = false;
    View loadMoreView = null;
    SwipeRefreshLayout refreshLayout;
    /**
     * Counts the section and ad views added over the whole life of this object; it is never reset,
     * not even when a refresh empties the container.
     */
    private int itemCount = 0;

    public View createView(Context context) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.view_trending_piazza, null);

        container = (LinearLayout) view.findViewById(R.id.llContainer);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srlRefresh);
        loadMoreView = LayoutInflater.from(context).inflate(R.layout.item_load_more, null);
        container.addView(loadMoreView);
        // The footer is placed before the first load so that renderTrendings can take it out and
        // add it again below the new sections.
        loadTrendings(context, false, null);

        ((HeroScrollView) view.findViewById(R.id.svRootView))
                .setHeroScrollViewScrollChangeListener(new TrendingScrollListener(this, context));

        refreshLayout.setOnRefreshListener(new TrendingRefreshListener(this, context));

        return view;
    }

    final void loadTrendings(Context context,
                             boolean refresh, Callback<List<Trending>> callback) {
        // A call made while loading, or after an empty page, returns at this point, and the
        // callback it was given is never invoked.
        if (noMoreData || loading) {
            return;
        }
        loading = true;
        TrendingRepository.getInstance().loadTrendingPage(
                new TrendingLoadCallback(this, callback, context),
                refresh, dataLoader);
    }

    final void renderTrendings(Context context, List<Trending> data) {
        // A null page stops here and leaves the footer where it is.
        if (data == null) {
            Logger.info(TAG, "trendings is null !!!");
            return;
        }
        if (loadMoreView != null) {
            container.removeView(loadMoreView);
        }
        for (int i = 0; i < data.size(); i++) {
            Trending trending = data.get(i);

            // Trendings without items are skipped before counting, so they do not shift the ad
            // positions.
            if (trending == null || trending.getItems() == null ||
                    trending.getItems().size() == 0) {
                Logger.info(TAG, "trending have no content!");
                continue;
            }
            View trendingView = null;
            // Type 0 is cast to MusicTrending and type 1 to SingerTrending; any other type builds
            // no view and is not counted, but the ad checks below still run.
            if (trending.getType() == 0) {
                MusicTrending musicTrending = (MusicTrending) trending;
                trendingView = new MusicTrendingView().createView(context, musicTrending);
            } else if (trending.getType() == 1) {
                SingerTrending singerTrending = (SingerTrending) trending;
                trendingView = new SingerTrendingView().createView(context, singerTrending);
            }
            if (trendingView != null) {
                trendingView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                container.addView(trendingView);
                itemCount ++;
            }

            // ads go in at fixed positions of the added items
            if (itemCount == 1) {
                AdPlatformView adPlatformView = new AdPlatformView();
                adPlatformView.setAdType(9);
                View adView = adPlatformView.createAdView(context, null);
                container.addView(adView);
                itemCount++;
            }

            if (itemCount == 4) {
                AdPlatformView adPlatformView = new AdPlatformView();
                adPlatformView.setAdType(10);
                View adView = adPlatformView.createAdView(context, null);
                container.addView(adView);
                itemCount++;
            }
        }

        container.addView(loadMoreView);
    }
}
