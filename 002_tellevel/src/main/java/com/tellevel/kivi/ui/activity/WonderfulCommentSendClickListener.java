/*
 * Posts the text typed in WonderfulCommentActivity: a logged-out user is sent to login, empty
 * input gets a toast, and otherwise a progress dialog is shown and the comment from buildComment
 * goes to CommentManager.
 */
package com.tellevel.kivi.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tellevel.heroescapelib.core.account.SessionManager;
import com.tellevel.kivi.R;
import com.tellevel.kivimusicplayer.manager.comment.CommentManager;
import com.tellevel.kivimusicplayer.pojo.comment.Comment;

class WonderfulCommentSendClickListener implements View.OnClickListener {

    final WonderfulCommentActivity activity;

    WonderfulCommentSendClickListener(WonderfulCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!SessionManager.getInstance().isLoggedIn()) {
            LoginActivity.startLogin(this.activity);
        } else if (TextUtils.isEmpty(this.activity.editText.getText())) {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.please_input_text), Toast.LENGTH_LONG).show();
        } else {
            this.activity.showLoading();
            Comment comment = this.activity.buildComment();
            // The callback keeps this listener to reach the activity's input, dialog and reply
            // state when the result arrives.
            CommentManager.getInstance().addComment(comment, new WonderfulCommentSendCallback(this));
        }
    }
}
