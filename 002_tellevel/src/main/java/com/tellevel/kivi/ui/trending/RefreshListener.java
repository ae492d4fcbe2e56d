package com.tellevel.kivi.ui.trending;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final SingerPiazzaView owner;

    RefreshListener(SingerPiazzaView owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        // Swipe-to-refresh reloads the singer list with refresh set to true, so it pages again.
        owner.allLoaded = false;
        owner.loadSingers(true);
    }
}
