/*
 * Receives one page of comments for CommentActivity, appends it to the adapter and moves the
 * paging cursor forward; an empty page marks the end of the list.
 */
package com.tellevel.kivi.ui.activity;

import android.view.View;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivimusicplayer.pojo.comment.Comment;

import java.util.List;

class CommentLoadCallback implements Callback {

    final CommentActivity activity;
    final boolean refresh;

    CommentLoadCallback(CommentActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(Object data, String... info) {
        handleCommentPage((List<Comment>) data, info);
    }

    /**
     * Clearing loading first lets the next bottom scroll request another page. On an empty or null
     * page noMore is set and, only for a refresh load, the no-comment view is shown.
     */
    public void handleCommentPage(List<Comment> comments, String... info) {
        this.activity.loading = false;
        if (comments == null || comments.size() == 0) {
            this.activity.noMore = true;
            this.activity.commentAdapter.showNoMoreData();
            if (this.refresh) {
                this.activity.noCommentView.setVisibility(View.VISIBLE);
            }
        } else {
            this.activity.commentAdapter.appendComments(comments);
            // The last comment's create time becomes the cursor for the next request, e.g. a page
            // whose last comment has time 1700 leaves "1700" in requestTag.
            this.activity.requestTag.setValue(String.valueOf(comments.get((comments.size() - 1)).getCreateTime()));
        }
    }

    @Override
    public void onFailure(String error, int code) {
        // noMore is left unchanged, so a later scroll to the bottom can try again.
        this.activity.loading = false;
    }
}
