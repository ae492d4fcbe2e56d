/*
 * Forwards a click on a comment row to CommentAdapter2's listener with the row's position and
 * comment, both fixed when this listener was built. With no listener set, the click does nothing.
 */
package com.tellevel.kivi.ui.adapter;

import android.view.View;

import com.tellevel.kivimusicplayer.pojo.comment.Comment;

class ItemClickListener implements View.OnClickListener {

    final CommentAdapter2 parent;
    final int position;
    final Comment comment;

    ItemClickListener(CommentAdapter2 adapter, int position, Comment comment) {
        this.parent = adapter;
        this.position = position;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        if (parent.listener != null) {
            parent.listener.onCommentClick(position, comment);
        }
    }
}
