/*
 * Resets WonderfulCommentActivity's reply state when the user starts a touch scroll: the keyboard
 * is hidden, the hint returns to the comments text, the reply target is cleared and the comment
 * area hidden.
 */
package com.tellevel.kivi.ui.activity;

import android.view.View;
import android.widget.AbsListView;

import com.tellevel.kivi.R;

class WonderfulCommentScrollListener implements AbsListView.OnScrollListener {

    final WonderfulCommentActivity activity;

    WonderfulCommentScrollListener(WonderfulCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_TOUCH_SCROLL:
                this.activity.hideKeyboard();
                this.activity.editText.setHint(this.activity.getResources().getString(R.string.comments));
                this.activity.replyTo = null;
                this.activity.commentAreaView.setVisibility(View.GONE);
                // The next page is requested at the start of each touch scroll, not on reaching
                // the bottom; other scroll states do nothing.
                this.activity.loadMore();
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { }
}
