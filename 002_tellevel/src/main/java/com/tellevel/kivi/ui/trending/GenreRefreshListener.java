/*
 * Turns a swipe-to-refresh gesture into a genre reload with refresh set to true, using the context
 * captured when the view was built.
 */
package com.tellevel.kivi.ui.trending;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;

class GenreRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final GenrePiazzaView owner;

    final Context context;

    GenreRefreshListener(GenrePiazzaView owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onRefresh() {
        owner.loadGenres(context, true);
    }
}
