/*
 * Backs a list of comments: getView binds each comment's author, avatar, HTML content, creation
 * time, quoted reply and praise state into a recycled row, and the praise area toggles a praise
 * through CommentManager. The rows and the click handlers share the Comment objects in the list,
 * whose praise count and flag are changed locally after a successful request. Each praise area's
 * tag holds the comment it shows, so a callback that finishes after its row was recycled can tell
 * and fall back to notifyDataSetChanged. The context must be a BaseActivity, since the praise
 * paths cast it to show and dismiss a progress dialog.
 */
package com.tellevel.kivi.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevel.heroescapelib.core.account.SessionManager;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.ui.activity.BaseActivity;
import com.tellevel.kivi.R;
import com.tellevel.kivi.ui.activity.LoginActivity;
import com.tellevel.kivimusicplayer.manager.comment.CommentManager;
import com.tellevel.kivimusicplayer.pojo.comment.Comment;
import com.squareup.picasso.Picasso;

import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 评论列表的adapter
 */
public class CommentAdapter extends BaseAdapter {
    /**
     * May be null until addComments runs, and getCount then reports zero. The list given to the
     * constructor is held by reference, so later appends also change the caller's list.
     */
    private List<Comment> comments;

    public List<Comment> getComments() {
        return comments;
    }

    public CommentAdapter(Context context, List<Comment> comments) {
        this.context = context;
        this.comments = comments;
    }

    Context context;

    /**
     * Creates the list on first use when the adapter was built with null, then appends without
     * removing duplicates and redraws. A null argument makes addAll throw.
     */
    public void addComments(List<Comment> comments) {
        if (this.comments == null) {
            this.comments = new ArrayList<>();
        }
        this.comments.addAll(comments);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder commentViewHolder = null;
        // Inflates the row and looks up its child views only for a new row. A recycled row brings
        // its CommentViewHolder in its tag, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, null);
            commentViewHolder = new CommentViewHolder();

            commentViewHolder.nameView = (TextView) convertView.findViewById(R.id.tvCommentUserName);
            commentViewHolder.contentView = (TextView) convertView.findViewById(R.id.tvCommentContent);
            commentViewHolder.timeView = (TextView) convertView.findViewById(R.id.tvCreateTime);
            commentViewHolder.praiseCount = (TextView) convertView.findViewById(R.id.tvPraiseCounts);
            commentViewHolder.avatarView = (ImageView) convertView.findViewById(R.id.civHeadImage);
            commentViewHolder.praiseIcon = (ImageView) convertView.findViewById(R.id.ivPraiseImg);
            commentViewHolder.praiseLayout = convertView.findViewById(R.id.llPraiseComment);
            commentViewHolder.replyLayout = convertView.findViewById(R.id.llReply);
            commentViewHolder.replyToView = (TextView) convertView.findViewById(R.id.tvReplyTo);
            commentViewHolder.imageContainer = (LinearLayout) convertView.findViewById(R.id.llCommentImageContainer);

            convertView.setTag(commentViewHolder);
        } else {
            commentViewHolder = (CommentViewHolder) convertView.getTag();
        }
        final Comment comment = comments.get(position);
        // Comment text is treated as HTML, so markup in it is rendered rather than shown as
        // characters.
        Spanned content = Html.fromHtml(comment.getContent());
        commentViewHolder.contentView.setText(content);
        if (comment.getUser() != null) {
            String avatarUrl = comment.getUser().getAvatarUrl();
            // A null or blank URL is passed to Picasso as null, which leaves the placeholder
            // showing. Other URLs are URL-decoded before loading.
            Picasso.with(context).load(avatarUrl == null || avatarUrl.trim().length() == 0 ? null : URLDecoder.decode(avatarUrl)).placeholder(R.drawable.defalut_user_img).into(commentViewHolder.avatarView);
            commentViewHolder.nameView.setText(comment.getUser().getName());
        } else {
            // Cancelling any load still pending for this recycled ImageView keeps a previous
            // comment's avatar from arriving after the default image is set.
            Picasso.with(context).cancelRequest(commentViewHolder.avatarView);
            commentViewHolder.avatarView.setImageResource(R.drawable.defalut_user_img);
            commentViewHolder.nameView.setText("");
        }
        commentViewHolder.praiseCount.setText(String.valueOf(comment.getPraiseNum()));
        final CommentViewHolder finalCommentViewHolder = commentViewHolder;
        // The tag records which comment this row currently shows; praiseComment and cancelPraise
        // compare it by identity when their request finishes.
        commentViewHolder.praiseLayout.setTag(comment);
        commentViewHolder.praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A guest is sent to login and the praise state stays untouched; otherwise the
                // flag read at click time picks praise or cancel.
                if (!SessionManager.getInstance().isLoggedIn()) {
                    LoginActivity.startLogin(context);
                    return;
                }
                if (comment.isHavePraised()) {
                    cancelPraise(comment, finalCommentViewHolder);
                } else {
                    praiseComment(comment, finalCommentViewHolder);
                }
            }
        });

        // 时间展示
        DateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // getCreateTime is read as epoch milliseconds by new Date(long) and formatted in the
        // device time zone down to the second.
        final String createTimeStr = dataFormat.format(new Date(comment.getCreateTime()));
        commentViewHolder.timeView.setText(createTimeStr);
        commentViewHolder.praiseCount.setText(String.valueOf(comment.getPraiseNum()));

        // The quoted block is shown only for replies and hidden otherwise, so a recycled row never
        // keeps the previous comment's quote.
        if (comment.getToComment() != null) {
            commentViewHolder.replyLayout.setVisibility(View.VISIBLE);
            Spanned replyContent = Html.fromHtml(comment.getToComment().getContent());
            commentViewHolder.replyToView.setText(replyContent);
        } else {
            commentViewHolder.replyLayout.setVisibility(View.GONE);
        }
        commentViewHolder.praiseCount.setText(String.valueOf(comment.getPraiseNum()));
        // Icon and count colour follow isHavePraised; the success callbacks set the same pair when
        // they update a row directly.
        if (comment.isHavePraised()) {
            commentViewHolder.praiseIcon.setImageResource(R.drawable.ic_thumb_up_red_24dp);
            commentViewHolder.praiseCount.setTextColor(context.getResources().getColor(R.color.kivimusicplayer_vice_color));
        } else {
            commentViewHolder.praiseIcon.setImageResource(R.drawable.ic_thumb_up_black_24dp);
            commentViewHolder.praiseCount.setTextColor(context.getResources().getColor(R.color.kivimusicplayer_mainColor));
        }
        return convertView;
    }

    // 给评论点赞
    final void praiseComment(final Comment comment, final CommentViewHolder holder) {
        ((BaseActivity) context).showProgressDialog(context.getResources().getString(R.string.uploading));
        // Shows a progress dialog that both outcomes close. On success the count rises by one
        // locally (4 becomes 5) without reading the reply data. If the holder still shows this
        // comment, its views change in place; otherwise the whole list is rebound so the comment's
        // current row picks up the new state. Failure only closes the dialog.
        CommentManager.getInstance().praiseComment(comment, new Callback() {
            @Override
            public void onSuccess(Object data, String[] value) {
                ((BaseActivity)context).dismissProgressDialog();
                int praiseCommentCount = comment.getPraiseNum();
                comment.setPraiseNum(praiseCommentCount + 1);
                comment.setHavePraised(true);
                if (holder.praiseLayout.getTag() == comment) {
                    holder.praiseIcon.setImageResource(R.drawable.ic_thumb_up_red_24dp);
                    holder.praiseCount.setTextColor(context.getResources().getColor(R.color.kivimusicplayer_vice_color));
                    holder.praiseCount.setText(String.valueOf(comment.getPraiseNum()));
                } else {
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String errorInfo, int statusCode) {
                ((BaseActivity)context).dismissProgressDialog();
            }
        });
    }

    // 取消评论的点赞
    final void cancelPraise(final Comment comment, final CommentViewHolder holder) {
        ((BaseActivity) context).showProgressDialog(context.getResources().getString(R.string.uploading));
        // Mirrors praiseComment: on success the count drops by one (5 becomes 4) and the flag
        // clears. On failure the error text is shown in a toast before the dialog closes.
        CommentManager.getInstance().cancelPraiseComment(comment, new Callback() {
            @Override
            public void onSuccess(Object data, String[] value) {
                ((BaseActivity)context).dismissProgressDialog();
                int praiseCommentCount = comment.getPraiseNum();
                comment.setPraiseNum(praiseCommentCount - 1);
                comment.setHavePraised(false);
                if (holder.praiseLayout.getTag() == comment) {
                    holder.praiseCount.setText(String.valueOf(comment.getPraiseNum()));
                    holder.praiseIcon.setImageResource(R.drawable.ic_thumb_up_black_24dp);
                    holder.praiseCount.setTextColor(context.getResources().getColor(R.color.kivimusicplayer_mainColor));
                } else {
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String errorInfo, int statusCode) {
                Toast.makeText(context, errorInfo, Toast.LENGTH_SHORT).show();
                ((BaseActivity)context).dismissProgressDialog();
            }
        });
    }

    /**
     * Caches the child views of one inflated row so rebinding skips findViewById; the holder is
     * stored in the row's tag.
     */
    class CommentViewHolder {
        public TextView nameView;
        public TextView contentView;
        public TextView timeView;
        public TextView praiseCount;
        public ImageView avatarView;
        public ImageView praiseIcon;
        public View praiseLayout;
        public View replyLayout;
        public TextView replyToView;
        public LinearLayout imageContainer;
    }
}
