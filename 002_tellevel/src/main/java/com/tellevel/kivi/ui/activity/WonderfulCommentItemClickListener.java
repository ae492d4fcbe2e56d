/*
 * Makes a tapped comment in WonderfulCommentActivity's list the reply target.
 */
package com.tellevel.kivi.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.tellevel.kivimusicplayer.pojo.comment.Comment;

class WonderfulCommentItemClickListener implements AdapterView.OnItemClickListener {

    final WonderfulCommentActivity activity;

    WonderfulCommentItemClickListener(WonderfulCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored while the adapter has no list or when the position is at or past its
        // size, e.g. position 10 with 10 comments; only in-range rows are cast to Comment.
        if (this.activity.commentAdapter.getComments() == null
                || position >= this.activity.commentAdapter.getComments().size()) {
            return;
        }
        this.activity.setReplyTo((Comment) this.activity.commentAdapter.getComments().get(position));
    }
}
