/*
 * Binds Comment objects to rows inflated from item_comment and caches each row's child views in a
 * CommentViewHolder kept as the row tag. getView fills a row with HTML content, avatar and name,
 * creation time, an optional replied-to comment and a thumb icon. appendComments grows the same
 * list and refreshes. likeComment and unlikeComment send praise changes through CommentManager and
 * patch the model and the row on success.
 */
package com.tellevel.swingmusic.ui.adapter;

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

import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.heroescapelib.ui.activity.BaseActivity;
import com.tellevel.kivimusicplayer.playlist.comment.CommentManager;
import com.tellevel.kivimusicplayer.pojo.comment.Comment;
import com.tellevel.swingmusic.R;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentAdapter extends BaseAdapter {

    /**
     * Kept by reference, not copied, so appendComments also grows the list the caller passed in.
     * It may be null until the first append.
     */
    private List<Comment> comments;
    private Context context;

    public List<Comment> getComments() {
        return comments;
    }

    public CommentAdapter(Context context, List<Comment> comments) {
        this.context = context;
        this.comments = comments;
    }

    /**
     * A null list is replaced with an empty ArrayList before adding. notifyDataSetChanged then
     * makes the widget call getCount and getView again.
     */
    public void appendComments(List<Comment> comments){
        if(this.comments == null){
            this.comments = new ArrayList<>();
        }
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    /**
     * Returns null for every position, and getItemId returns 0, so data has to be read through
     * getComments.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A null view means nothing to recycle, so a new row is inflated and its holder attached
        // as the tag. Otherwise the recycled row's holder is reused, and every field below must be
        // overwritten.
        CommentViewHolder holder = null;
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_comment, null);
            holder = new CommentViewHolder();
            holder.userName = (TextView) view.findViewById(R.id.tvCommentUserName);
            holder.content = (TextView) view.findViewById(R.id.tvCommentContent);
            holder.createTime = (TextView) view.findViewById(R.id.tvCreateTime);
            holder.praiseCount = (TextView) view.findViewById(R.id.tvPraiseCounts);
            holder.headImage = (ImageView) view.findViewById(R.id.civHeadImage);
            holder.praiseImage = (ImageView) view.findViewById(R.id.ivPraiseImg);
            holder.praiseLayout = view.findViewById(R.id.llPraiseComment);
            holder.replyLayout = view.findViewById(R.id.llReply);
            holder.replyContent = (TextView) view.findViewById(R.id.tvReplyTo);
            holder.imageContainer = (LinearLayout) view.findViewById(R.id.llCommentImageContainer);
            view.setTag(holder);
        } else{
            holder = (CommentViewHolder) view.getTag();
        }

        Comment comment = comments.get(i);
        // Content is parsed as HTML, so tags in the text become styled spans.
        Spanned span = Html.fromHtml(comment.getContent());
        holder.content.setText(span);
        // Without a user, the Glide request on this recycled image view is cleared so an earlier
        // row's avatar cannot land here. The default image and an empty name are then set.
        if(comment.getUser() != null) {
            String headImgUrl = comment.getUser().getAvatarUrl();
            // The stored avatar URL is percent-decoded before loading, and the placeholder shows
            // until the load finishes.
            com.bumptech.glide.Glide.with(context).load(URLDecoder.decode(headImgUrl)).placeholder(R.drawable.defalut_user_img).into(holder.headImage);
            holder.userName.setText(comment.getUser().getName());
        } else {
            com.bumptech.glide.Glide.clear(holder.headImage);
            holder.headImage.setImageResource(R.drawable.defalut_user_img);
            holder.userName.setText("");
        }
        holder.praiseCount.setText(String.valueOf(comment.getPraiseNum()));

        final CommentViewHolder finalHolder = holder;
        // Tapping the praise area only shows the beta_tips toast; this listener does not use
        // finalHolder.
        holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context,context.getResources().getString(R.string.beta_tips),Toast.LENGTH_SHORT).show();
            }
        });
        // createTime is read as epoch milliseconds and formatted in the default time zone; for
        // example, 0 gives 1970-01-01 00:00:00 under UTC.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String cTime = sdf.format(new Date(comment.getCreateTime()));
        holder.createTime.setText(cTime);
        holder.praiseCount.setText(String.valueOf(comment.getPraiseNum()));
        // Visibility is set in both branches because a recycled row may still show a previous
        // comment's reply block.
        if(comment.getToComment() != null){
            holder.replyLayout.setVisibility(View.VISIBLE);
            Spanned toContent = Html.fromHtml(comment.getToComment().getContent());
            holder.replyContent.setText(toContent);
        }else{
            holder.replyLayout.setVisibility(View.GONE);
        }

        holder.praiseCount.setText(String.valueOf(comment.getPraiseNum()));
        // The red or black thumb follows isHavePraised and is set in both branches for the same
        // recycling reason.
        if(comment.isHavePraised()){
            holder.praiseImage.setImageResource(R.drawable.ic_thumb_up_red_24dp);
        }else{
            holder.praiseImage.setImageResource(R.drawable.ic_thumb_up_black_24dp);
        }
        return view;
    }

    /**
     * Requires context to be a BaseActivity, since the progress dialog goes through that cast. On
     * success the local count rises by one, the praised flag is set and the given holder is
     * updated directly. On failure the dialog is only dismissed.
     */
    private void likeComment(final Comment comment, final CommentViewHolder holder){
        ((BaseActivity)context).showProgressDialog(context.getResources().getString(R.string.uploading));
        CommentManager.getInstance().praiseComment(comment, new ResponseStatus<Comment>() {
            @Override
            public void onSuccess(Comment data, String... extraData) {
                ((BaseActivity)context).dismissProgressDialog();
                comment.setPraiseNum(comment.getPraiseNum()+1);
                comment.setHavePraised(true);
                holder.praiseImage.setImageResource(R.drawable.ic_thumb_up_red_24dp);
                holder.praiseCount.setText(String.valueOf(comment.getPraiseNum()));
            }

            @Override
            public void onFailure(String message, int errorCode) {
                ((BaseActivity)context).dismissProgressDialog();
            }
        });
    }

    /**
     * Mirror of likeComment: on success the count drops by one and the flag clears. On failure the
     * server message is shown in a toast before the dialog closes.
     */
    private void unlikeComment(final Comment comment, final CommentViewHolder holder){
        ((BaseActivity)context).showProgressDialog(context.getResources().getString(R.string.uploading));
        CommentManager.getInstance().cancelPraise(comment, new ResponseStatus<Comment>() {
            @Override
            public void onSuccess(Comment data, String... extraData) {
                ((BaseActivity)context).dismissProgressDialog();
                comment.setPraiseNum(comment.getPraiseNum()-1);
                comment.setHavePraised(false);
                holder.praiseCount.setText(String.valueOf(comment.getPraiseNum()));
                holder.praiseImage.setImageResource(R.drawable.ic_thumb_up_black_24dp);
            }
            @Override
            public void onFailure(String message, int errorCode) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                ((BaseActivity)context).dismissProgressDialog();
            }
        });
    }

    /**
     * Views are looked up once per inflated row, so later binds skip findViewById.
     */
    private class CommentViewHolder{
        public TextView userName;
        public TextView content;
        public TextView createTime;
        public TextView praiseCount;
        public TextView replyContent;
        public ImageView headImage;
        public ImageView praiseImage;
        public View praiseLayout;
        public View replyLayout;
        public LinearLayout imageContainer;
    }
}
