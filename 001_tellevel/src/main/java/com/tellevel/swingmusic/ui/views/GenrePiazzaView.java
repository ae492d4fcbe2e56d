/*
 * Shows a grid of genres fetched through GenreManager, with a loading panel during the first fetch
 * and swipe-to-refresh afterwards. createView wires the views, starts a non-forced load, then
 * hooks pull-to-refresh to a forced load. Both paths share the same callback shape: success fills
 * the grid with a new GenreAdapter and hides the panel, failure turns the panel into an error
 * message.
 */
package com.tellevel.swingmusic.ui.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.tellevel.heroescapelib.datasource.OrmDao;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.swingmusic.R;
import com.tellevel.swingmusic.manager.GenreManager;
import com.tellevel.kivi.pojo.Genre;
import com.tellevel.swingmusic.ui.adapter.GenreAdapter;

import java.util.List;

public class GenrePiazzaView {

    private SwipeRefreshLayout refreshLayout;
    private View loadingView;
    private View progressView;
    private TextView statusText;
    private GridView genreGrid;
    /**
     * The same OrmDao instance is passed to every fetchGenres call made by this view.
     */
    private OrmDao dataLoader = new OrmDao();

    public GenrePiazzaView() {
    }

    public View createView(Context context) {
        View viewRoot = LayoutInflater.from(context).inflate(R.layout.view_genre_piazza, null);
        loadingView = viewRoot.findViewById(R.id.llLoading);
        progressView = viewRoot.findViewById(R.id.pbPretreatMusic);
        statusText = (TextView) viewRoot.findViewById(R.id.tvLoadingStatus);
        genreGrid = (GridView) viewRoot.findViewById(R.id.gvGenres);
        refreshLayout = (SwipeRefreshLayout) viewRoot.findViewById(R.id.srlRefresh);

        // The first load passes forceRefresh false and pull-to-refresh passes true; how the flag
        // changes the fetch is decided by GenreManager.
        loadGenres(context, false);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadGenres(context, true);
            }
        });
        return viewRoot;
    }

    private void loadGenres(Context context, boolean forceRefresh) {
        GenreManager.getInstance().fetchGenres(new ResponseStatus<List<Genre>>() {
            @Override
            public void onSuccess(List<Genre> list, String... strings) {
                onGenresLoaded(list, strings);
            }

            @Override
            public void onFailure(String s, int i) {
                // The loading panel is shown on failure so the error text can be seen. Only
                // the spinner inside it is hidden.
                loadingView.setVisibility(View.VISIBLE);
                statusText.setText(context.getResources().getString(R.string.net_work_error));
                progressView.setVisibility(View.GONE);
                // Stopping the swipe spinner on both outcomes keeps a failed pull from leaving it
                // spinning.
                refreshLayout.setRefreshing(false);
            }

            public void onGenresLoaded(List<Genre> genres, String... strings) {
                // Each success builds a fresh adapter, so a refresh replaces the grid contents as
                // a whole rather than merging.
                GenreAdapter adapter = new GenreAdapter(context, genres);
                genreGrid.setAdapter(adapter);
                // Hides the whole loading panel, including any error text left by an earlier
                // failure.
                loadingView.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }
        }, forceRefresh, dataLoader);
    }
}
