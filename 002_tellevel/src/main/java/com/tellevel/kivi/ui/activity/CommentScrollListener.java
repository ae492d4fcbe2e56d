/*
 * Drives paging and reply reset for CommentActivity's RecyclerView: reaching the bottom asks for
 * the next page, and starting a drag hides the keyboard and cancels any pending reply.
 */
package com.tellevel.kivi.ui.activity;

import android.support.v7.widget.RecyclerView;

class CommentScrollListener extends RecyclerView.OnScrollListener {

    final CommentActivity activity;

    CommentScrollListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // This runs on every scroll step while at the bottom, so loadComments may be called
        // several times in one gesture; false is passed as its argument.
        if (this.activity.isAtBottom(recyclerView)) {
            this.activity.loadComments(false);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (newState) {
            case RecyclerView.SCROLL_STATE_DRAGGING:
                this.activity.hideKeyboard();
                this.activity.clearReply();
                break;
        }
    }
}
