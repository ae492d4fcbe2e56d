/*
 * Pages and styles GenreActivity's list: stopping idle on the last row fetches the genre's next
 * page, and every scroll sets the given view's black background alpha from the current header
 * height.
 */
package com.tellevel.kivi.ui.activity;

import android.view.View;
import android.widget.AbsListView;

import com.tellevel.kivi.pojo.Genre;
import com.tellevel.kivi.remote.MusicService;

class GenreScrollListener implements AbsListView.OnScrollListener {

    final GenreActivity activity;
    final Genre genre;
    final View view;

    GenreScrollListener(GenreActivity activity, Genre genre, View view) {
        this.activity = activity;
        this.genre = genre;
        this.view = view;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            //ListView暂停在最后一行
            if (!activity.loading && !activity.loaded) {
                // loaded is set before the request and cleared by GenreMoreCallback, so a second
                // idle event at the bottom cannot start a duplicate fetch; the footer is shown
                // while it runs.
                activity.loaded = true;
                activity.footerView.setVisibility(View.VISIBLE);
                MusicService.getInstance().fetchGenreMusic(genre, new GenreMoreCallback(this), activity.requestTag);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //获得当前非header的View的最顶部
        float headerHeight = activity.listView.getCurrentHeaderHeight();
        float viewHeight = this.view.getMeasuredHeight();
        // Equals (2 - header/view) * 255: with a 200px view, a 200px header gives 255, 300px gives
        // 127 and 400px or more gives 0 after clamping.
        int headerVisibleHeight = (int) ((1 - (headerHeight - viewHeight) / viewHeight) * 255);
        int alpha = headerVisibleHeight <= 255 ? headerVisibleHeight : 255;
        alpha = alpha < 0 ? 0 : alpha;
        // Alpha goes into the top byte with all colour bits zero, so 255 gives opaque black and 0
        // full transparency.
        int color = 0x00000000 | alpha << 24;
        this.view.setBackgroundColor(color);
    }
}
