/*
 * Completes a praise request for CommentAdapter2. On success it closes the progress dialog, raises
 * the captured comment's count by one and sets its praised flag. It then updates the holder
 * directly if the praise button's tag is still that comment, or rebinds the list otherwise.
 * parent.context must be a BaseActivity.
 */
package com.tellevel.kivi.ui.adapter;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.ui.activity.BaseActivity;
import com.tellevel.kivi.R;
import com.tellevel.kivimusicplayer.pojo.comment.Comment;

class PraiseCallback implements Callback {

    final CommentAdapter2 parent;
    final Comment comment;
    final CommentAdapter2.CommentViewHolder holder;

    PraiseCallback(CommentAdapter2 parent, Comment comment, CommentAdapter2.CommentViewHolder viewHolder) {
        this.parent = parent;
        this.comment = comment;
        this.holder = viewHolder;
    }

    @Override
    public void onSuccess(Object data, String[] value) {
        // data must be a Comment or null, or the cast throws; handlePraiseSuccess changes the
        // comment captured at construction, not this argument.
        handlePraiseSuccess((Comment) data, value);
    }

    public void handlePraiseSuccess(Comment comment, String... value) {
        ((BaseActivity) parent.context).dismissProgressDialog();
        int praiseCommentCount = this.comment.getPraiseNum();
        this.comment.setPraiseNum(praiseCommentCount + 1);
        this.comment.setHavePraised(true);
        if (holder.praiseButton.getTag() == this.comment) {
            holder.praiseIconView.setImageResource(R.drawable.ic_thumb_up_red_24dp);
            holder.praiseCountView.setTextColor(parent.context.getResources().getColor(R.color.kivimusicplayer_vice_color));
            holder.praiseCountView.setText(String.valueOf(this.comment.getPraiseNum()));
        } else {
            // the row now shows another comment; the comment's own row is bound again
            parent.notifyDataSetChanged();
        }
    }

    /**
     * Failure only closes the dialog, leaving count and flag as they were.
     */
    @Override
    public void onFailure(String errorInfo, int statusCode) {
        ((BaseActivity) parent.context).dismissProgressDialog();
    }
}
