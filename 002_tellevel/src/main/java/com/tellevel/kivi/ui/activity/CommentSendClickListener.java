/*
 * Posts the text typed in CommentActivity as a comment: a logged-out user is sent to login, empty
 * input gets a toast, and otherwise a progress dialog is shown and the comment built by
 * createComment goes to CommentManager.
 */
package com.tellevel.kivi.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tellevel.heroescapelib.core.account.SessionManager;
import com.tellevel.kivi.R;
import com.tellevel.kivimusicplayer.manager.comment.CommentManager;
import com.tellevel.kivimusicplayer.pojo.comment.Comment;

class CommentSendClickListener implements View.OnClickListener {

    final CommentActivity activity;
    final RecyclerView recyclerView;

    CommentSendClickListener(CommentActivity activity, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onClick(View view) {
        if (!SessionManager.getInstance().isLoggedIn()) {
            LoginActivity.startLogin(this.activity);
        } else if (TextUtils.isEmpty(this.activity.commentInput.getText())) {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.please_input_text), Toast.LENGTH_LONG).show();
        } else {
            this.activity.showLoading();
            Comment comment = this.activity.createComment();
            // The callback keeps this listener so it can reach both the activity and the
            // RecyclerView when the answer arrives.
            CommentManager.getInstance().addComment(comment, new CommentSendCallback(this));
        }
    }
}
