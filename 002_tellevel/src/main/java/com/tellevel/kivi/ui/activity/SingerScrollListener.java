/*
 * Pages and styles SingerActivity's list: stopping idle on the last row fetches the singer's next
 * page through MusicService, and every scroll sets the given view's black background alpha from
 * the current header height.
 */
package com.tellevel.kivi.ui.activity;

import android.view.View;
import android.widget.AbsListView;

import com.tellevel.kivi.pojo.Singer;
import com.tellevel.kivi.remote.MusicService;

class SingerScrollListener implements AbsListView.OnScrollListener {

    final SingerActivity activity;
    final Singer singer;
    final View view;

    SingerScrollListener(SingerActivity activity, Singer singer, View view) {
        this.activity = activity;
        this.singer = singer;
        this.view = view;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            //ListView暂停在最后一行
            if (!this.activity.loading && !this.activity.noMoreData) {
                // noMoreData serves as the in-flight flag here: it is set before the request and
                // cleared by SingerMoreCallback, so repeated idle events cannot start a second
                // fetch.
                this.activity.noMoreData = true;
                this.activity.footerView.setVisibility(View.VISIBLE);
                MusicService.getInstance().fetchSingerMusic(this.singer, new SingerMoreCallback(this), this.activity.requestHelper);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //获得当前非header的View的最顶部
        float headerHeight = this.activity.listView.getCurrentHeaderHeight();
        float viewHeight = this.view.getMeasuredHeight();
        // Works out to (2 - header/view) * 255, then clamped to 0..255: e.g. with a view of 100, a
        // header of 150 gives 127, and a header of 100 or less gives 255.
        int headerVisibleHeight = (int) ((1 - (headerHeight - viewHeight) / viewHeight) * 255);
        int alpha = headerVisibleHeight <= 255 ? headerVisibleHeight : 255;
        alpha = alpha < 0 ? 0 : alpha;
        // Alpha sits in the top byte with RGB all zero, giving black of that opacity.
        int color = 0x00000000 | alpha << 24;
        this.view.setBackgroundColor(color);
    }
}
