/*
 * On each scroll event of the singer list it asks SingerPiazzaView whether the list is at the
 * bottom and, if so, calls loadMore. Because onScrolled fires repeatedly, loadMore can be called
 * several times at one bottom.
 */
package com.tellevel.kivi.ui.trending;

import android.support.v7.widget.RecyclerView;

import com.tellevel.heroescapelib.device.Logger;

class ScrollToBottomListener extends RecyclerView.OnScrollListener {
    final SingerPiazzaView owner;

    ScrollToBottomListener(SingerPiazzaView owner) {
        this.owner = owner;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (owner.isAtBottom(recyclerView)) {
            Logger.debug(SingerPiazzaView.TAG, "SlideToBottom");
            owner.loadMore();
        }
    }
}
