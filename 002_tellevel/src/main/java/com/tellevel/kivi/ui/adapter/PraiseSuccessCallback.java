/*
 * Completes a praise request for one comment row: both outcomes dismiss the hosting BaseActivity's
 * progress dialog, and success updates the comment and the row's icon, colour and count.
 */
package com.tellevel.kivi.ui.adapter;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.ui.activity.BaseActivity;
import com.tellevel.kivi.R;
import com.tellevel.kivimusicplayer.pojo.comment.Comment;

class PraiseSuccessCallback implements Callback<Comment> {
    final CommentAdapter outer;
    final Comment comment;
    final CommentAdapter.CommentViewHolder holder;

    PraiseSuccessCallback(CommentAdapter outer, Comment comment, CommentAdapter.CommentViewHolder holder) {
        this.outer = outer;
        this.comment = comment;
        this.holder = holder;
    }

    /**
     * The response is ignored; the count is raised locally from the comment's own value (7 becomes
     * 8) and then written to the row. The adapter context must be a BaseActivity, or the cast
     * throws ClassCastException.
     */
    public void onPraiseSuccess(Comment response, String... message) {
        ((BaseActivity) outer.context).dismissProgressDialog();
        this.comment.setPraiseNum(this.comment.getPraiseNum() + 1);
        this.comment.setHavePraised(true);
        this.holder.praiseIcon.setImageResource(R.drawable.ic_thumb_up_red_24dp);
        this.holder.praiseCount.setTextColor(outer.context.getResources().getColor(R.color.kivimusicplayer_vice_color));
        this.holder.praiseCount.setText(String.valueOf(this.comment.getPraiseNum()));
    }

    @Override
    public void onSuccess(Comment obj, String[] message) {
        onPraiseSuccess(obj, message);
    }

    @Override
    public void onFailure(String message, int errorCode) {
        ((BaseActivity) outer.context).dismissProgressDialog();
    }
}
