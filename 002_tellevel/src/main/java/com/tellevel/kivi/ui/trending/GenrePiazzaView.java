/*
 * Genre grid with pull-to-refresh. createView inflates the layout, keeps its widgets in
 * package-private fields that GenreLoadCallback writes, then starts a fetch through GenreService.
 * A pull calls loadGenres again with refresh set to true, while the first load passes false.
 */
package com.tellevel.kivi.ui.trending;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.kivi.R;
import com.tellevel.kivi.remote.GenreService;

public class GenrePiazzaView {
    View loadingView;

    View progressView;

    TextView statusText;

    GridView genreGrid;

    SwipeRefreshLayout refreshLayout;

    /**
     * One ResponseStatus is created per view and passed to every fetch, both the first load and
     * each refresh.
     */
    private ResponseStatus requestTask = new ResponseStatus();

    public View createView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_genre_piazza,null);
        loadingView = contentView.findViewById(R.id.llLoading);
        progressView = contentView.findViewById(R.id.pbPretreatMusic);
        statusText = (TextView) contentView.findViewById(R.id.tvLoadingStatus);
        genreGrid = (GridView) contentView.findViewById(R.id.gvGenres);
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.srlRefresh);
        // Every widget field is assigned before this call, because the callback it creates writes
        // to them.
        loadGenres(context, false);
        refreshLayout.setOnRefreshListener(new GenreRefreshListener(this, context));
        return contentView;
    }

    final void loadGenres(Context context, boolean refresh) {
        GenreService.getInstance().fetchGenres(new GenreLoadCallback(this, context), refresh, requestTask);
    }
}
