/*
 * Handles the server's answer to a comment posted from WonderfulCommentActivity, which it reaches
 * through the click listener that made it; both outcomes dismiss the progress dialog, hide the
 * keyboard, show a toast and clear the reply target.
 */
package com.tellevel.kivi.ui.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivi.R;
import com.tellevel.kivimusicplayer.pojo.comment.Comment;

class WonderfulCommentSendCallback implements Callback {

    final WonderfulCommentSendClickListener parent;

    WonderfulCommentSendCallback(WonderfulCommentSendClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object data, String... info) {
        handleCommentSent((Comment) data, info);
    }

    /**
     * Only the input field is cleared on success; the new comment is not added to the list shown
     * here, unlike in CommentSendCallback.
     */
    public void handleCommentSent(Comment comment, String... info) {
        this.parent.activity.editText.setText("");
        this.parent.activity.dismissProgressDialog();
        this.parent.activity.hideKeyboard();
        Toast.makeText(this.parent.activity, this.parent.activity.getResources().getString(R.string.comment_success), Toast.LENGTH_LONG).show();
        this.parent.activity.clearReplyTo();
    }

    @Override
    public void onFailure(String error, int code) {
        this.parent.activity.dismissProgressDialog();
        this.parent.activity.hideKeyboard();
        // A null or empty error message falls back to the generic comment failure string.
        if (TextUtils.isEmpty(error)) {
            Toast.makeText(this.parent.activity, this.parent.activity.getResources().getString(R.string.comment_fail), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this.parent.activity, error, Toast.LENGTH_LONG).show();
        }
        this.parent.activity.clearReplyTo();
    }
}
