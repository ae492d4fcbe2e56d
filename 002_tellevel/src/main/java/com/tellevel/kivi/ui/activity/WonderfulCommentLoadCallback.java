/*
 * Handles a page of comments for WonderfulCommentActivity: it always dismisses the progress dialog
 * and clears loading, then either marks the end of data or appends the page and moves the paging
 * cursor forward.
 */
package com.tellevel.kivi.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivi.R;
import com.tellevel.kivimusicplayer.pojo.comment.Comment;

import java.util.List;

class WonderfulCommentLoadCallback implements Callback {

    final WonderfulCommentActivity activity;

    WonderfulCommentLoadCallback(WonderfulCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data, String... info) {
        handleCommentList((List<Comment>) data, info);
    }

    public void handleCommentList(List<Comment> comments, String... info) {
        this.activity.dismissProgressDialog();
        this.activity.loading = false;
        if (comments == null || comments.size() == 0) {
            this.activity.noMoreData = true;
            // The footer may not exist; without it only the noMoreData flag records the end.
            if (this.activity.footerView != null) {
                this.activity.footerView.findViewById(R.id.pbLoading).setVisibility(View.GONE);
                ((TextView) this.activity.footerView.findViewById(R.id.tvLoadStatus))
                        .setText(this.activity.getResources().getString(R.string.no_more_data));
            }
        } else {
            this.activity.commentAdapter.addComments(comments);
            // The last comment's create time becomes the cursor, e.g. a page ending with time 1500
            // leaves "1500" in requestHelper for the next request.
            this.activity.requestHelper.setValue(String.valueOf(comments.get((comments.size() - 1)).getCreateTime()));
        }
    }

    @Override
    public void onFailure(String error, int code) {
        this.activity.loading = false;
        this.activity.dismissProgressDialog();
    }
}
