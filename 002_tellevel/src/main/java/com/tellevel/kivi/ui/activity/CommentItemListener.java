package com.tellevel.kivi.ui.activity;

import com.tellevel.kivi.ui.adapter.CommentAdapter2;
import com.tellevel.kivimusicplayer.pojo.comment.Comment;

/**
 * Opens a reply for the tapped comment.
 */
class CommentItemListener implements CommentAdapter2.OnCommentActionListener {

    final CommentsLoadCallback parent;

    CommentItemListener(CommentsLoadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onCommentClick(int position, Comment comment) {
        // The list scrolls to the tapped row before the reply UI opens.
        this.parent.recyclerView.smoothScrollToPosition(position);
        this.parent.activity.showReply(comment);
    }
}
