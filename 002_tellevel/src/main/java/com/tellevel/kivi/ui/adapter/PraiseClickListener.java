/*
 * Handles a tap on a comment's praise button in CommentAdapter2. A guest is sent to login.
 * Otherwise the comment's praised flag at tap time selects updateComment for a comment already
 * praised, or uploadComment for one not yet praised.
 */
package com.tellevel.kivi.ui.adapter;

import android.view.View;

import com.tellevel.heroescapelib.core.account.SessionManager;
import com.tellevel.kivi.ui.activity.LoginActivity;
import com.tellevel.kivimusicplayer.pojo.comment.Comment;

class PraiseClickListener implements View.OnClickListener {
    final CommentAdapter2 parent;
    final Comment comment;
    final CommentAdapter2.CommentViewHolder holder;

    PraiseClickListener(CommentAdapter2 adapter, Comment comment, CommentAdapter2.CommentViewHolder holder) {
        this.parent = adapter;
        this.comment = comment;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (!SessionManager.getInstance().isLoggedIn()) {
            LoginActivity.startLogin(parent.context);
            return;
        }
        if (comment.isHavePraised()) {
            parent.updateComment(comment, holder);
        } else {
            parent.uploadComment(comment, holder);
        }
    }
}
