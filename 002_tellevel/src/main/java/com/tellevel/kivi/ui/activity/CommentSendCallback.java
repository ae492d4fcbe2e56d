/*
 * Handles the server's answer to a comment posted from CommentActivity, reaching the activity and
 * the list through the CommentSendClickListener that created it. On success the new comment goes
 * to the top of the newest-comments list; on either outcome the progress dialog, keyboard and
 * reply state are cleared.
 */
package com.tellevel.kivi.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivi.R;
import com.tellevel.kivimusicplayer.pojo.comment.Comment;

class CommentSendCallback implements Callback {

    final CommentSendClickListener parent;

    CommentSendCallback(CommentSendClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object data, String... info) {
        handleSentComment((Comment) data, info);
    }

    public void handleSentComment(Comment comment, String... info) {
        this.parent.activity.commentInput.setText("");
        this.parent.activity.dismissProgressDialog();
        this.parent.activity.hideKeyboard();
        Toast.makeText(this.parent.activity, this.parent.activity.getResources().getString(R.string.comment_success), Toast.LENGTH_LONG).show();
        // Index 0 puts the new comment first among the newest comments; notifyDataSetChanged then
        // redraws the whole list.
        this.parent.activity.comments.getNewestComments().add(0, comment);
        if (this.parent.activity.commentAdapter != null) {
            this.parent.activity.commentAdapter.notifyDataSetChanged();
        }
        this.parent.activity.clearReply();
        // Scrolls to the adapter's header position to bring the new comment into view, and the
        // no-comment view is hidden because the list now has an entry.
        this.parent.recyclerView.smoothScrollToPosition(this.parent.activity.commentAdapter.getHeaderPosition());
        this.parent.activity.noCommentView.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(String error, int code) {
        this.parent.activity.dismissProgressDialog();
        this.parent.activity.hideKeyboard();
        // A null or empty error text falls back to the generic failure string.
        if (TextUtils.isEmpty(error)) {
            Toast.makeText(this.parent.activity, this.parent.activity.getResources().getString(R.string.comment_fail), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this.parent.activity, error, Toast.LENGTH_LONG).show();
        }
        this.parent.activity.clearReply();
    }
}
