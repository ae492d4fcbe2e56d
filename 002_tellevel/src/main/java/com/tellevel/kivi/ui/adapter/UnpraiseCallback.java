/*
 * Completes a cancel-praise request for CommentAdapter2. On success it closes the progress dialog,
 * lowers the captured comment's count by one and clears its praised flag. It then updates the
 * holder in place if its praise button's tag is still that comment, or rebinds the whole list
 * otherwise. parent.context must be a BaseActivity.
 */
package com.tellevel.kivi.ui.adapter;

import android.widget.Toast;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.ui.activity.BaseActivity;
import com.tellevel.kivi.R;
import com.tellevel.kivimusicplayer.pojo.comment.Comment;

class UnpraiseCallback implements Callback {

    final CommentAdapter2 parent;
    final Comment comment;
    final CommentAdapter2.CommentViewHolder holder;

    UnpraiseCallback(CommentAdapter2 parent, Comment comment, CommentAdapter2.CommentViewHolder viewHolder) {
        this.parent = parent;
        this.comment = comment;
        this.holder = viewHolder;
    }

    @Override
    public void onSuccess(Object data, String[] value) {
        // data must be a Comment or null, or the cast throws; the count change applies to the
        // comment given at construction, so 5 becomes 4.
        handleUnpraiseSuccess((Comment) data, value);
    }

    public void handleUnpraiseSuccess(Comment comment, String... value) {
        ((BaseActivity)parent.context).dismissProgressDialog();
        int praiseCommentCount = this.comment.getPraiseNum();
        this.comment.setPraiseNum(praiseCommentCount - 1);
        this.comment.setHavePraised(false);
        if (holder.praiseButton.getTag() == this.comment) {
            holder.praiseCountView.setText(String.valueOf(this.comment.getPraiseNum()));
            holder.praiseIconView.setImageResource(R.drawable.ic_thumb_up_black_24dp);
            holder.praiseCountView.setTextColor(parent.context.getResources().getColor(R.color.kivimusicplayer_mainColor));
        } else {
            // the row now shows another comment; the comment's own row is bound again
            parent.notifyDataSetChanged();
        }
    }

    /**
     * Failure shows the error text in a toast and closes the dialog without touching the count.
     */
    @Override
    public void onFailure(String errorInfo, int statusCode) {
        Toast.makeText(parent.context, errorInfo, Toast.LENGTH_SHORT).show();
        ((BaseActivity)parent.context).dismissProgressDialog();
    }

}
