/*
 * Feeds a RecyclerView one flat list of rows built from two comment lists. The first part is an
 * optional hot section: a title, up to MAX_PREVIEW_COUNT hot comments, and a footer when
 * hotCommentCount is larger than the rows shown. When there are ordinary comments, it is followed
 * by a title, the comments and a trailing load-more row. getItemCount and getItemViewType derive
 * this layout from the list sizes and hotCommentCount, while toHotIndex and toCommentIndex map
 * adapter positions back to list indexes, so the four have to change together. onCreateViewHolder
 * keeps the load-more holder for showNoMoreData, and praise taps go through uploadComment and
 * updateComment to CommentManager.
 */
package com.tellevel.kivi.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevel.heroescapelib.ui.activity.BaseActivity;
import com.tellevel.kivi.R;
import com.tellevel.kivimusicplayer.manager.comment.CommentManager;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.comment.Comment;
import com.squareup.picasso.Picasso;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = CommentAdapter2.class.getSimpleName();

    /**
     * Caps the hot rows shown; the footer is counted when hotCommentCount exceeds the shown hot
     * rows.
     */
    private static final int MAX_PREVIEW_COUNT = 15;

    /**
     * Ordinary comments, grown by appendComments or replaced by setComments; it may be null, and a
     * null list counts as no comments.
     */
    private List<Comment> comments;
    /**
     * Hot comments as passed to the constructor; only the first MAX_PREVIEW_COUNT of them are
     * shown.
     */
    private List<Comment> hotComments = new ArrayList<>();

    private   boolean hotTruncated = false;
    /**
     * The last adapter position bound as the comments title; it stays 0 until that row has been
     * bound.
     */
    private   int headerPosition = 0;
    private   int   commentCount;
    /**
     * Total number of hot comments reported by the caller, which can be larger than hotComments;
     * the footer row exists only while this exceeds the rows shown.
     */
    private   int hotCommentCount;

    private String keyword = null;

    /**
     * Holder of the most recently created load-more row, kept so that showNoMoreData can change it
     * after binding.
     */
    private LoadMoreViewHolder loadMoreHolder;

    Context context;
    Music music;

    /**
     * Receives item clicks through ItemClickListener; null until setOnCommentActionListener is
     * called.
     */
    OnCommentActionListener listener;


    /**
     * Row kinds in display order; getItemViewType returns these values and onCreateViewHolder
     * switches on them.
     */
    public interface CommentViewType {
        int TYPE_HOT_TITLE = 0;
        int TYPE_HOT_COMMENT = 1;
        int TYPE_HOT_FOOTER = 2;
        int TYPE_TITLE = 3;
        int TYPE_COMMENT = 4;
        int TYPE_LOAD_MORE = 5;
    }


    /**
     * The lists are stored by reference. getItemViewType reads hotComments.size() through
     * shownHotCount without a null check, so hotComments needs to be non-null for the adapter to
     * lay out rows.
     */
    public CommentAdapter2(Context context, Music music, List<Comment> hotComments, List<Comment> comments,
                           int hotCommentCount, int commentCount) {
        this.context = context;
        this.music = music;
        this.hotComments = hotComments;
        this.comments = comments;

        this.hotTruncated = this.hotComments != null && this.hotComments.size() > MAX_PREVIEW_COUNT;
        this.commentCount = commentCount;
        this.hotCommentCount = hotCommentCount;

    }

    public void setOnCommentActionListener(OnCommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * Creates the list on first use, so a null argument on an adapter with no list still returns
     * an empty list. A null argument adds nothing and skips the refresh. The adapter's own list is
     * returned, so later changes the caller makes to it show on the next refresh.
     */
    public List<Comment> appendComments(List<Comment> comments) {
        if (this.comments == null) {
            this.comments = new ArrayList<>();
        }
        if (comments != null) {
            this.comments.addAll(comments);
            notifyDataSetChanged();
        }
        return this.comments;
    }

    /**
     * Replaces the list reference and redraws every row. A null or empty list removes the comments
     * title and the load-more row, because getItemCount counts them only for a non-empty list.
     */
    public void setComments(List<Comment> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    public int getHeaderPosition() {
        return headerPosition;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type outside CommentViewType.
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case CommentViewType.TYPE_HOT_COMMENT:
                holder = new CommentViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false));
                break;

            case CommentViewType.TYPE_HOT_FOOTER:
                holder = new FooterViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.view_wonderful_comments_bottom, parent, false));
                break;

            case CommentViewType.TYPE_HOT_TITLE:
                holder = new TitleViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.view_comment_title, parent, false));
                break;

            // Both title types share TitleViewHolder and the same layout; only the hot title gets
            // its text in onBindViewHolder.
            case CommentViewType.TYPE_TITLE:
                holder = new TitleViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.view_comment_title, parent, false));

                break;

            case CommentViewType.TYPE_COMMENT:
                holder = new CommentViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false));

                break;

            case CommentViewType.TYPE_LOAD_MORE:
                holder = new LoadMoreViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.item_load_more, parent, false));
                // Only the latest load-more holder is kept; earlier ones are replaced here.
                loadMoreHolder = (LoadMoreViewHolder) holder;
                break;
        }

        return holder;
    }

    /**
     * Does nothing before a load-more row has been created. After that, it hides the spinner and
     * shows the no-more-data text; each view is skipped if the layout lacked it.
     */
    public void showNoMoreData() {
        if (loadMoreHolder != null) {
            if (loadMoreHolder.progressBar != null) loadMoreHolder.progressBar.setVisibility(View.GONE);
            if (loadMoreHolder.statusText != null)
                loadMoreHolder.statusText.setText(context.getResources().getString(R.string.no_more_data));
        }
    }

    /**
     * Each branch calls getItemViewType again, so its position rules decide which list, which
     * index and which holder cast are used.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == CommentViewType.TYPE_HOT_COMMENT) {
            bindComment(position, hotComments.get(toHotIndex(position)), (CommentViewHolder) holder);
        } else if (getItemViewType(position) == CommentViewType.TYPE_COMMENT) {
            bindComment(position, comments.get(toCommentIndex(position)), (CommentViewHolder) holder);
        } else if (getItemViewType(position) == CommentViewType.TYPE_TITLE) {
            // Recorded so callers can read the comments title position through getHeaderPosition;
            // the title text itself is left as the layout sets it.
            headerPosition = position;
            TitleViewHolder h = (TitleViewHolder) holder;
        } else if (getItemViewType(position) == CommentViewType.TYPE_HOT_TITLE) {
            TitleViewHolder h = (TitleViewHolder) holder;
            h.titleView.setText(context.getResources().getString(R.string.wonderful_comments));
        } else if (getItemViewType(position) == CommentViewType.TYPE_HOT_FOOTER) {
            FooterViewHolder h = (FooterViewHolder) holder;
            // A new listener is set on every bind, so a recycled footer points at this adapter.
            h.itemView.setOnClickListener(new WonderfulCommentClickListener(this));
        }
    }

    /**
     * Requires context to be a BaseActivity, otherwise the cast throws ClassCastException. The
     * uploading dialog is shown first, and then CommentManager is asked to praise the comment,
     * with PraiseCallback receiving the adapter, comment and holder.
     */
    void uploadComment(Comment comment, final CommentViewHolder holder) {
        ((BaseActivity) this.context).showProgressDialog(this.context.getResources().getString(R.string.uploading));
        CommentManager.getInstance().praiseComment(comment, new PraiseCallback(this, comment, holder));
    }

    /**
     * Same flow as uploadComment, except that it cancels the praise and hands UnpraiseCallback the
     * same three objects.
     */
    void updateComment(Comment comment, final CommentViewHolder holder) {
        ((BaseActivity) this.context).showProgressDialog(this.context.getResources().getString(R.string.uploading));
        CommentManager.getInstance().cancelPraiseComment(comment, new UnpraiseCallback(this, comment, holder));


    }

    /**
     * Fills a CommentViewHolder from one comment. Every view value and listener is set on each
     * bind because holders are recycled between positions and must not keep an earlier comment's
     * state.
     */
    private void bindComment(int position, Comment comment, final CommentViewHolder holder) {

        // This changes the comment object itself, so later reads of its content see an empty
        // string, not null.
        if (comment.getContent() == null) {
            // treat missing content as empty
            comment.setContent("");
        }

        // The content is parsed as HTML, so markup in the text is rendered as styling instead of
        // being shown literally.
        Spanned spanContent = Html.fromHtml(comment.getContent());
        holder.contentView.setText(spanContent);

        if (comment.getUser() != null) {
            String url = comment.getUser().getAvatarUrl();
            // A null or blank avatar URL loads null with the default placeholder. Any other URL is
            // first decoded with URLDecoder, which also turns + into a space.
            Picasso.with(this.context).load(url == null || url.trim().length() == 0 ? null : URLDecoder.decode(url))
                    .placeholder(R.drawable.defalut_user_img)
                    .into(holder.avatarView);
            holder.userNameView.setText(comment.getUser().getName());
        } else {
            // A comment without a user still loads into the avatar view and clears the name, so a
            // recycled row does not show the previous user.
            Picasso.with(this.context).load((String) null)
                    .placeholder(R.drawable.defalut_user_img)
                    .into(holder.avatarView);
            holder.userNameView.setText("");
        }

        holder.praiseCountView.setText(String.valueOf(comment.getPraiseNum()));

        // A praised comment gets the red icon and the vice color, and any other comment gets the
        // black icon and the main color. Both branches set both values, so a recycled row does not
        // keep the old state.
        if (comment.isHavePraised()) {
            holder.praiseIconView.setImageResource(R.drawable.ic_thumb_up_red_24dp);
            holder.praiseCountView.setTextColor(context.getResources().getColor(R.color.kivimusicplayer_vice_color));
        } else {
            holder.praiseIconView.setImageResource(R.drawable.ic_thumb_up_black_24dp);
            holder.praiseCountView.setTextColor(context.getResources().getColor(R.color.kivimusicplayer_mainColor));
        }

        // The tag and a fresh PraiseClickListener bind the button to this comment and this holder.
        holder.praiseButton.setTag(comment);
        holder.praiseButton.setOnClickListener(new PraiseClickListener(this, comment, holder));

        // createTime is read as milliseconds since the epoch and printed in the device's default
        // time zone.
        SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = TIME_FORMAT.format(new Date(comment.getCreateTime()));
        holder.timeView.setText(time);

        holder.praiseCountView.setText(String.valueOf(comment.getPraiseNum()));

        // The reply block is shown only when this comment answers another one; a null quoted
        // content renders as empty text.
        if (comment.getToComment() != null) {
            holder.replyLayout.setVisibility(View.VISIBLE);
            String toContent = comment.getToComment().getContent();
            Spanned replyToContent = Html.fromHtml(toContent == null ? "" : toContent);
            holder.replyToView.setText(replyToContent);
        } else {
            holder.replyLayout.setVisibility(View.GONE);
        }

        // The adapter position at bind time is passed along with the comment.
        holder.itemView.setOnClickListener(new ItemClickListener(this, position, comment));
    }



    /**
     * The hot title takes position 0 whenever hotComments is non-empty, so position 1 maps to
     * index 0.
     */
    private int toHotIndex(int position) {
        return position - (hotComments.size() == 0 ? 0 : 1);
    }

    /**
     * The number of hot rows actually shown is hotComments.size() capped at MAX_PREVIEW_COUNT; for
     * example, 20 hot comments give 15.
     */
    private int shownHotCount() {
        return hotComments.size() > MAX_PREVIEW_COUNT ? MAX_PREVIEW_COUNT : hotComments.size();
    }

    /**
     * Subtracts hot title, footer when hotCommentCount exceeds the shown hot rows, comments title
     * and hot rows. With 3 hot rows and hotCommentCount 20, position 6 maps to index 0.
     */
    private int toCommentIndex(int position) {
        return position - (0 +
                           ( hotComments.size() == 0                  ?                0                  : 1) +
                           ( hotCommentCount    <= shownHotCount()    ?                0                  : 1) +
                           1 +
                           (shownHotCount()));
    }

    /**
     * Adds up row counts in layout order. For example, 3 hot comments with hotCommentCount 20 and
     * 10 comments give 3 + 1 title + 1 footer = 5, then 1 title + 10 + 1 load-more, for 17 rows in
     * all.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        //add hot comments ui
        if (hotComments != null && hotComments.size() > 0) {
            count = hotComments.size() > MAX_PREVIEW_COUNT ? MAX_PREVIEW_COUNT : hotComments.size();
            count++; // hot comments title
            if (hotCommentCount > shownHotCount()) {
                count++; //add show all hot comment footer view
            }
        }

        //add comments ui
        if(comments != null && comments.size() > 0) {
            count++; // add header view for comments
            // The extra row is the load-more row, which getItemViewType assigns to the last
            // position.
            count = count + comments.size() + 1; // (footer view like "no more data ...")
        }

        return count;
    }

    /**
     * Tests ranges in row order, and the first match wins. With 20 hot comments and
     * hotCommentCount 20, 15 rows are shown: position 0 is the hot title, 1 to 15 are hot
     * comments, 16 is the footer, and 17 is the comments title. The last position is the load-more
     * row, and every position in between is a comment.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = CommentViewType.TYPE_COMMENT;

        int showOnBottomHotCommentCount = shownHotCount();
        int commentsCount = comments == null ? 0 : comments.size();

        if (showOnBottomHotCommentCount > 0 && position == 0) {
            viewType = CommentViewType.TYPE_HOT_TITLE;
        } else if (showOnBottomHotCommentCount > 0 && position <= showOnBottomHotCommentCount) {
            viewType = CommentViewType.TYPE_HOT_COMMENT;
        } else if (hotCommentCount > showOnBottomHotCommentCount && position == showOnBottomHotCommentCount + 1) { 
            viewType = CommentViewType.TYPE_HOT_FOOTER;
        } else {
            // Position of the comments title: two past the hot rows when a footer exists, one past
            // them otherwise, or 0 when there is no hot section.
            int lastHotPosition = hotCommentCount > showOnBottomHotCommentCount ?
                    showOnBottomHotCommentCount + 1 + 1 : (showOnBottomHotCommentCount > 0 ? showOnBottomHotCommentCount + 1 : 0);
            if (commentsCount > 0 && position == lastHotPosition) {
                viewType = CommentViewType.TYPE_TITLE;
            } else {
                // Only positions that failed every earlier test reach this point, so the load-more
                // type never replaces a hot row or a title row.
                boolean lastPositionInLoadMore = position == getItemCount() - 1;
                if (lastPositionInLoadMore) {
                    viewType = CommentViewType.TYPE_LOAD_MORE;
                }
            }
        }
        return viewType;
    }



    /**
     * findViewById returns null for an id missing from the layout, which is why showNoMoreData
     * checks both views.
     */
    private static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public View progressBar;
        public TextView statusText;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.pbLoading);
            statusText = (TextView) itemView.findViewById(R.id.tvLoadStatus);
        }
    }

    /**
     * Shared by the hot title row and the comments title row.
     */
    private static class TitleViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tvCommentTitle);
        }
    }

    /**
     * Its click listener is set in onBindViewHolder; allCommentsView is only looked up.
     */
    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        public TextView allCommentsView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            allCommentsView = (TextView) itemView.findViewById(R.id.tvAllWonderfulComments);
        }
    }

    /**
     * Non-private, and passed to PraiseClickListener, PraiseCallback and UnpraiseCallback together
     * with the comment it shows; all views are looked up once in the constructor.
     */
    static class CommentViewHolder extends RecyclerView.ViewHolder {

        public TextView replyToView;
        public TextView userNameView;
        public TextView contentView;
        public TextView timeView;
        public TextView praiseCountView;

        public ImageView imageView;
        public ImageView avatarView;
        public ImageView praiseIconView;

        public View praiseButton;

        public View replyLayout;
        public LinearLayout imageContainer;

        private View navHeaderView;

        public CommentViewHolder(View itemView) {
            super(itemView);

            replyToView = (TextView) itemView.findViewById(R.id.tvReplyTo);
            userNameView = (TextView) itemView.findViewById(R.id.tvCommentUserName);
            contentView = (TextView) itemView.findViewById(R.id.tvCommentContent);
            timeView = (TextView) itemView.findViewById(R.id.tvCreateTime);
            praiseCountView = (TextView) itemView.findViewById(R.id.tvPraiseCounts);

            avatarView = (ImageView) itemView.findViewById(R.id.civHeadImage);
            praiseIconView = (ImageView) itemView.findViewById(R.id.ivPraiseImg);

            praiseButton = itemView.findViewById(R.id.llPraiseComment);

            replyLayout = itemView.findViewById(R.id.llReply);

            navHeaderView = itemView.findViewById(R.id.rlNavHeader);
            imageContainer = (LinearLayout) itemView.findViewById(R.id.llCommentImageContainer);
        }
    }

    /**
     * Called for a tap on a comment row, with the adapter position the row had when it was bound.
     */
    public interface OnCommentActionListener {
        void onCommentClick(int position, Comment comment);
    }
}
