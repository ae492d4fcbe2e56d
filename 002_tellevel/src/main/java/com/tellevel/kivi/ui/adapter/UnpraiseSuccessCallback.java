/*
 * Completes an unpraise request for one comment row. Success lowers the comment's count locally
 * and restores the unpraised icon and colour, while failure shows the server message in a toast.
 * Both outcomes dismiss the hosting BaseActivity's progress dialog.
 */
package com.tellevel.kivi.ui.adapter;

import android.widget.Toast;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.ui.activity.BaseActivity;
import com.tellevel.kivi.R;
import com.tellevel.kivimusicplayer.pojo.comment.Comment;

class UnpraiseSuccessCallback implements Callback<Comment> {
    final CommentAdapter outer;
    final Comment comment;
    final CommentAdapter.CommentViewHolder holder;

    UnpraiseSuccessCallback(CommentAdapter outer, Comment comment, CommentAdapter.CommentViewHolder holder) {
        this.outer = outer;
        this.comment = comment;
        this.holder = holder;
    }

    /**
     * The response is ignored and the count comes from the comment itself (8 becomes 7); the
     * adapter context must be a BaseActivity for the cast to succeed.
     */
    public void onUnpraiseSuccess(Comment response, String... message){
        ((BaseActivity)outer.context).dismissProgressDialog();
        this.comment.setPraiseNum(this.comment.getPraiseNum() - 1);
        this.comment.setHavePraised(false);
        this.holder.praiseCount.setText(String.valueOf(this.comment.getPraiseNum()));
        this.holder.praiseIcon.setImageResource(R.drawable.ic_thumb_up_black_24dp);
        this.holder.praiseCount.setTextColor(outer.context.getResources().getColor(R.color.kivimusicplayer_mainColor));
    }

    @Override
    public void onSuccess(Comment obj, String[] message) {
        onUnpraiseSuccess(obj, message);
    }

    @Override
    public void onFailure(String message, int errorCode) {
        Toast.makeText(outer.context, message, Toast.LENGTH_SHORT).show();
        ((BaseActivity) outer.context).dismissProgressDialog();
    }
}
