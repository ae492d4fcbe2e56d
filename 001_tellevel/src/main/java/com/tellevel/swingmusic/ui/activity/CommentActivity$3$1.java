/*
 * Handles the reply to a comment post on behalf of the comment screen it reaches through
 * parent.activity. On success it clears the input, closes the progress dialog and keyboard, shows
 * a success toast, puts the new comment at the top of the newest list and hides the empty view. On
 * failure it shows the server message or a fallback text. Both paths end by clearing the reply
 * target.
 */
package com.tellevel.swingmusic.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.kivimusicplayer.pojo.comment.Comment;
import com.tellevel.swingmusic.R;

class CommentActivity$3$1 implements ResponseStatus {
    /**
     * All screen state is reached through parent.activity, so this callback must run while that
     * activity's views still exist.
     */
    final  CommentActivity$3 parent;

    CommentActivity$3$1(CommentActivity$3 outer) {
        parent = outer;
    }

    @Override public void onSuccess(Object result,  String... params) {
        handleCommentSuccess((Comment) result, params);
    }

    public void handleCommentSuccess(Comment result,  String... params) {
        parent.activity.commentInput.setText("");
        parent.activity.dismissProgressDialog();
        parent.activity.hideKeyboard();
        Toast.makeText(parent.activity,
                parent.activity.getResources().getString(R.string.comment_success),
                Toast.LENGTH_LONG).show();
        // Inserting at index 0 puts the new comment first in the newest-first list; the adapter,
        // if already built, is told to redraw.
        parent.activity.comments.getNewestComments().add(0, result);
        if (parent.activity.commentAdapter != null) {
            parent.activity.commentAdapter.notifyDataSetChanged();
        }
        parent.activity.clearReplyTarget();
        parent.activity.noCommentView.setVisibility(View.GONE);
    }

    @Override public void onFailure(String msg, int ret) {
        parent.activity.dismissProgressDialog();
        parent.activity.hideKeyboard();
        // An empty or null server message falls back to the comment_fail string, so a toast always
        // appears.
        if (TextUtils.isEmpty(msg)) {
            msg = parent.activity.getResources().getString(R.string.comment_fail);
            Toast.makeText(parent.activity, msg, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(parent.activity, msg, Toast.LENGTH_LONG).show();
        }
        parent.activity.clearReplyTarget();
    }
}
