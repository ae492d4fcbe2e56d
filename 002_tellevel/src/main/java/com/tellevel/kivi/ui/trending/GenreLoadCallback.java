/*
 * Applies the result of a genre fetch to GenrePiazzaView's widgets. On success it fills the grid
 * and hides the loading panel; on failure it keeps the panel visible with an error message. In
 * both cases the pull-to-refresh spinner is stopped.
 */
package com.tellevel.kivi.ui.trending;

import android.content.Context;
import android.view.View;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivi.R;
import com.tellevel.kivi.pojo.Genre;
import com.tellevel.kivi.ui.adapter.GenreAdapter;

import java.util.List;

class GenreLoadCallback implements Callback {
    final GenrePiazzaView owner;

    final Context context;

    GenreLoadCallback(GenrePiazzaView owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onSuccess(Object result, String[] extras) {
        // The result must be a List, or this cast throws; its elements are taken to be Genre
        // without a check.
        showGenres((List<Genre>)result, extras);
    }

    /**
     * Each success builds a new adapter that replaces the old one, so a refresh shows the new list
     * in full.
     */
    public void showGenres(List<Genre> genres, String... extras) {
        GenreAdapter genreAdapter = new GenreAdapter(context, genres);
        owner.genreGrid.setAdapter(genreAdapter);
        owner.loadingView.setVisibility(View.GONE);
        owner.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onFailure(String failureResult, int initiator) {
        // The loading panel is shown, now showing the error text with the progress spinner
        // hidden.
        owner.loadingView.setVisibility(View.VISIBLE);
        owner.statusText.setText(context.getResources().getString(R.string.net_work_error));
        owner.progressView.setVisibility(View.GONE);
        owner.refreshLayout.setRefreshing(false);
    }
}
