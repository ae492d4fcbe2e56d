/*
 * Builds a paged, pull-to-refresh list of trendings backed by TrendingRepository. A full load
 * clears the list, appends the trending items, and then chains a first playlist fetch. Scrolling
 * to the end triggers more playlist fetches, which append until an empty or null page arrives. The
 * loading and finished flags gate fetchTrendings, so only one playlist request runs at a time and
 * none run after the end.
 */
package com.tellevel.swingmusic.ui.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.heroescapelib.device.DeviceInfo;
import com.tellevel.heroescapelib.pojo.RecyclerViewItemData;
import com.tellevel.heroescapelib.ui.dialog.ContextHolder;
import com.tellevel.heroescapelib.ui.widget.HeroRecyclerView;
import com.tellevel.swingmusic.R;
import com.tellevel.kivi.remote.TrendingRepository;
import com.tellevel.kivi.pojo.Trending;
import com.tellevel.swingmusic.ui.adapter.MusicTrendingAdapter;

import java.util.ArrayList;
import java.util.List;

public class TrendingPiazzaView extends ContextHolder {

    private static final String TAG = TrendingPiazzaView.class.getSimpleName();
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout emptyLayout;
    /**
     * Renders rows but is wrapped by the load-more adapter below, and every data change goes
     * through that wrapper.
     */
    private MusicTrendingAdapter trendingAdapter;
    private HeroRecyclerView.LoadMoreAdapter<RecyclerViewItemData> adapter;
    /**
     * Passed to every repository call. A fresh instance is created on each full load, while
     * load-more calls reuse the current one.
     */
    private  ResponseStatus pager = new ResponseStatus();
    private boolean loading = false;
    /**
     * Set once an empty or null page arrives, and cleared only by resetLoadState on refresh.
     */
    private boolean finished = false;

    private View emptyView = null;

    public View createView(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_trending_piazza, null);
        HeroRecyclerView recyclerView = (HeroRecyclerView) view.findViewById(R.id.hrcvTrendings);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srlRefresh);
        trendingAdapter = new MusicTrendingAdapter(context, null);
        adapter = new HeroRecyclerView.LoadMoreAdapter<>(trendingAdapter, context);
        recyclerView.setAdapter(adapter);
        loadTrendings(context, null);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        refreshLayout.setOnRefreshListener( () -> {
            // The flags are cleared first. Otherwise a list that had reached its end would make
            // fetchTrendings return at once, its callback would never run, and the spinner would
            // keep going.
            resetLoadState();
            loadTrendings(context, new Callback() {
                @Override
                public void onSuccess(Object object, String... from) {
                    // Reached only after both the trending load and the chained first playlist
                    // fetch succeed, because loadTrendings hands this callback on to
                    // fetchTrendings.
                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void onFailure(String errorDescription, int errorCode) {
                    refreshLayout.setRefreshing(false);
                }
            });
        });
        recyclerView.setActionListener(new HeroRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Passes getMore true, unlike the false used for the first fetch after a full
                // load.
                fetchTrendings(context, true,null);
            }
        });

        recyclerView.addItemDecoration(new HeroRecyclerView.SpacingItemDecoration(DeviceInfo.dpToPx(context, 8.0F)));
        return view;
    }

    private void loadTrendings(final Context context, Callback callback) {
        pager = new ResponseStatus();
        // Rows are cleared immediately, before the request returns, so the list stays empty while
        // it reloads.
        adapter.clearData();
        TrendingRepository.getInstance().loadTrending(new Callback() {
            @Override
            public void onSuccess(Object object, String... from) {
                handleSuccess((List<Trending>) object, from);
            }

            public void handleSuccess(List<Trending> trendings, String... from) {
                List<RecyclerViewItemData> data = new ArrayList<>();
                for (Trending trending: trendings) {
                    data.add(new RecyclerViewItemData(trending,0));
                }
                adapter.appendData(data);
                // The playlist fetch is chained here so playlists always follow the trending items
                // in the list.
                fetchTrendings(context, false, callback);
            }

            @Override
            public void onFailure(String errorDescription, int errorCode) {
                if (callback != null) {
                    callback.onFailure(errorDescription, errorCode);
                }
            }
        }, pager);
    }
    private void fetchTrendings(Context context, boolean getMore, Callback<List<Trending>> callback) {
        if (finished) {
            return;
        }

        if (loading) {
            return;
        }

        loading = true;
        TrendingRepository.getInstance().loadTrendingPlaylists(new Callback() {
            @Override
            public void onSuccess(Object object, String... from) {
                handleSuccess((List<Trending>) object, from);
            }

            public void handleSuccess(List<Trending> trendingPlaylists, String... from) {
                if (callback != null) {
                    callback.onSuccess(trendingPlaylists, from);
                }

                List<RecyclerViewItemData> data = new ArrayList<>();
                // A null page is treated like an empty one: nothing is appended and the end is
                // marked.
                for (Trending trending: trendingPlaylists != null ? trendingPlaylists : new ArrayList<Trending>()) {
                    data.add(new RecyclerViewItemData(trending,0));
                }
                adapter.appendData(data);
                loading = false;
                // Example: pages of 10, 10 and then 0 items. The third response sets finished and
                // shows the no-more footer, and later scrolls return early.
                if(trendingPlaylists==null || trendingPlaylists.size()==0){
                    finished = true;
                    adapter.showNoMoreData();
                }
            }

            @Override
            public void onFailure(String errorDescription, int errorCode) {
                // On failure only the in-flight flag is cleared. Finished stays false, so the next
                // scroll to the end retries.
                loading = false;
                if (callback != null) {
                    callback.onFailure(errorDescription, errorCode);
                }
            }
        }, getMore, pager);
    }


    private void resetLoadState(){
        finished = false;
        loading = false;
    }
}
