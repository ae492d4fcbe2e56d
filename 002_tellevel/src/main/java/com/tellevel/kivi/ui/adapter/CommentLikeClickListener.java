/*
 * Toggles the like state of one comment on click, and sends users who are not logged in to the
 * login screen instead.
 */
package com.tellevel.kivi.ui.adapter;

import android.view.View;

import com.tellevel.heroescapelib.core.account.SessionManager;
import com.tellevel.kivi.ui.activity.LoginActivity;
import com.tellevel.kivimusicplayer.pojo.comment.Comment;

class CommentLikeClickListener implements View.OnClickListener {

    final Comment comment;
    final CommentAdapter holder;
    final CommentAdapter.CommentViewHolder callback;

    CommentLikeClickListener(CommentAdapter c, Comment comment1, CommentAdapter.CommentViewHolder commentviewholder) {
        holder = c;
        comment = comment1;
        callback = commentviewholder;
    }

    @Override
    public void onClick(View view) {
        // Login is checked first, so praiseComment and cancelPraise run only with a session; the
        // comment's own isHavePraised flag picks between them, and the row's view holder is passed
        // along.
        if (!SessionManager.getInstance().isLoggedIn()) {
            LoginActivity.startLogin(holder.context);
        } else if (comment.isHavePraised()) {
            holder.cancelPraise(comment, callback);
        } else {
            holder.praiseComment(comment, callback);
        }
    }
}
