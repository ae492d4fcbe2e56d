/*
 * Feeds a HeroRecyclerView with comment rows and three native ad rows placed at fixed list
 * indexes. Items arrive through the constructor, setItems or addItems, and each of these goes
 * through addItemsWithAds, which appends them and then slots in ad placeholders. getItemViewType
 * reads each item's stored type so onCreateViewHolder can choose between a comment layout and one
 * of the shared ad views. Binding fills comment rows, including nested replies that are paged into
 * a CommentContainerView by reusing bindComment. The ad views, their providers and the context are
 * held until release, which frees the providers and drops the context.
 */
package com.tellevel.swingmusic.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevel.advertisementlib.placement.PlacementFactory;
import com.tellevel.advertisementlib.pojos.AdPlacement;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.heroescapelib.pojo.RecyclerViewItemData;
import com.tellevel.heroescapelib.ui.activity.BaseActivity;
import com.tellevel.heroescapelib.ui.widget.HeroRecyclerView;
import com.tellevel.kivimusicplayer.playlist.comment.CommentManager;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.comment.Comment;
import com.tellevel.kivimusicplayer.ui.widget.CommentContainerView;
import com.tellevel.swingmusic.R;
import com.tellevel.swingmusic.ads.NativeAdHolder;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentAdapter2 extends HeroRecyclerView.DataAdapter<RecyclerViewItemData<Comment>> {
    private final static String TAG = CommentAdapter2.class.getSimpleName();

    /**
     * Each ad view is built once, on the first request for its type, and that same instance is
     * handed to every later holder of that type.
     */
    private View adView1;
    private View adView2;
    private View adView3;

    /**
     * Providers that built the matching ad views, kept so release can free them.
     */
    private NativeAdHolder adProvider1;
    private NativeAdHolder adProvider2;
    private NativeAdHolder adProvider3;

    /**
     * Indexes in items where ad placeholders go, counted after earlier inserts: once ad 1 sits at
     * 3, ad 2 at 8 lands among rows that have already shifted by one.
     */
    private static final int AD_POSITION_1 = 3;
    private static final int AD_POSITION_2 = 8;
    private static final int AD_POSITION_3 = 12;

    /**
     * Values stored as each item's type and returned by getItemViewType; an item must carry
     * TYPE_COMMENT for onBindViewHolder to fill it.
     */
    public interface ViewType {
        int TYPE_COMMENT = 0;
        int TYPE_AD_1 = 1;
        int TYPE_AD_2 = 2;
        int TYPE_AD_3 = 3;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, Comment comment);
    }

    private Context context;
    private OnItemClickListener listener;
    private int position = 0;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setItems(List<RecyclerViewItemData<Comment>> songs) {
        // Goes through the same append-and-insert-ads path as addItems, then redraws every row.
        addItemsWithAds(songs);
        notifyDataSetChanged();
    }

    @Override
    public void addItems(List<RecyclerViewItemData<Comment>> songs) {
        // A null list adds nothing, but the list is still redrawn.
        if(songs!=null) {
            addItemsWithAds(songs);
        }

        notifyDataSetChanged();
    }

    public CommentAdapter2(Context context,Music music, List<RecyclerViewItemData<Comment>> comments) {
        this.context = context;
        // Initial comments take the same ad-inserting path as later pages.
        setItems(comments);
    }

    // Inserts an ad slot at each fixed position unless one is already there
    private void addItemsWithAds(List<RecyclerViewItemData<Comment>> items) {
        // Appends first, then checks the slots in ascending order, so an insert at 3 shifts later
        // rows before slot 8 is checked. Example: 5 comments give size 5, so ad 1 goes in at 3
        // (size 6) and slots 8 and 12 stay empty; adding 5 more gives size 11, index 3 already
        // holds ad 1, and ad 2 goes in at 8, making size 12, which is not above 12, so ad 3 waits.
        this.items.addAll(items);
        // The type check stops a slot from getting a second ad when later pages arrive; each slot
        // is compared only against its own ad type.
        if(this.items.size()>AD_POSITION_1 && this.items.get(AD_POSITION_1).getType()!=ViewType.TYPE_AD_1) {
            this.items.add(AD_POSITION_1, new RecyclerViewItemData<Comment>(null,ViewType.TYPE_AD_1));
        }

        if(this.items.size()>AD_POSITION_2 && this.items.get(AD_POSITION_2).getType()!=ViewType.TYPE_AD_2) {
            this.items.add(AD_POSITION_2, new RecyclerViewItemData<Comment>(null,ViewType.TYPE_AD_2));
        }

        if(this.items.size()>AD_POSITION_3 && this.items.get(AD_POSITION_3).getType()!=ViewType.TYPE_AD_3) {
            this.items.add(AD_POSITION_3, new RecyclerViewItemData<Comment>(null,ViewType.TYPE_AD_3));
        }

    }


    public int getPosition() {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // A view type outside the four constants matches no case and returns a null holder.
        switch (viewType) {
            case ViewType.TYPE_COMMENT:
                View view = LayoutInflater.from(context).inflate(R.layout.item_comment,viewGroup,false);
                viewHolder = new CommentViewHolder(view);
                break;
            case ViewType.TYPE_AD_1:
                if(adView1==null) {
                    // The placement key selects the ad this provider shows; the view is created
                    // with no parent.
                    AdPlacement placement = PlacementFactory.getInstance().onPlacement("commentAd1");
                    adProvider1 = NativeAdHolder.newInstance();
                    adView1 = adProvider1.setAdPlacement(placement).createView(context,null);
                }
                viewHolder = new AdViewHolder(adView1);
                break;
            case ViewType.TYPE_AD_2:
                if(adView2==null) {
                    AdPlacement placement = PlacementFactory.getInstance().onPlacement("commentAd2");
                    adProvider2 = NativeAdHolder.newInstance();
                    adView2 = adProvider2.setAdPlacement(placement).createView(context,null);
                }
                viewHolder = new AdViewHolder(adView2);
                break;
            case ViewType.TYPE_AD_3:
                if(adView3==null) {
                    AdPlacement placement = PlacementFactory.getInstance().onPlacement("commentAd3");
                    adProvider3 = NativeAdHolder.newInstance();
                    adView3 = adProvider3.setAdPlacement(placement).createView(context,null);
                }
                viewHolder = new AdViewHolder(adView3);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        // Ad rows need no binding because their view already holds the ad.
        if(getItemViewType(pos)==ViewType.TYPE_COMMENT) {
            bindComment(pos,items.get(pos).getData(), (CommentViewHolder) viewHolder);
        }
    }

    /**
     * Shows a progress dialog, which needs context to be a BaseActivity, and asks CommentManager
     * to praise the comment. On success it raises the local count by one and turns the icon red in
     * the given holder; on failure it only closes the dialog.
     */
    private void like(final Comment comment, final CommentViewHolder holder) {
        ((BaseActivity) context).showProgressDialog(context.getResources().getString(R.string.uploading));
        CommentManager.getInstance().praiseComment(comment, new ResponseStatus<Comment>() {
            @Override
            public void onSuccess(Comment result, String... more) {
                ((BaseActivity) context).dismissProgressDialog();
                comment.setPraiseNum(comment.getPraiseNum()+1);
                comment.setHavePraised(true);
                holder.praiseIcon.setImageResource(R.drawable.ic_thumb_up_red_24dp);
                holder.praiseCount.setText(String.valueOf(comment.getPraiseNum()));
            }

            @Override
            public void onFailure(String errorMessage, int errorCode) {
                ((BaseActivity) context).dismissProgressDialog();
            }
        });
    }

    /**
     * Counterpart of like: on success the local count drops by one and the icon goes back to
     * black; on failure the server message is shown as a toast before the dialog closes.
     */
    private void unlike(final Comment comment, final CommentViewHolder holder) {
        ((BaseActivity) context).showProgressDialog(context.getResources().getString(R.string.uploading));
        CommentManager.getInstance().cancelPraise(comment, new ResponseStatus<Comment>() {
            @Override
            public void onSuccess(Comment result, String... more) {
                ((BaseActivity) context).dismissProgressDialog();
                comment.setPraiseNum(comment.getPraiseNum()-1);
                comment.setHavePraised(false);
                holder.praiseCount.setText(String.valueOf(comment.getPraiseNum()));
                holder.praiseIcon.setImageResource(R.drawable.ic_thumb_up_black_24dp);
            }

            @Override
            public void onFailure(String errorMessage, int errorCode) {
                Toast.makeText(context,errorMessage,Toast.LENGTH_SHORT).show();
                ((BaseActivity) context).dismissProgressDialog();
            }
        });
    }

    private void bindComment(final int position, final Comment comment, final CommentViewHolder holder) {
        // Html.fromHtml gets an empty string instead of null, and the comment object itself is
        // changed, so later binds also see empty content.
        if(comment.getContent()==null) {
            comment.setContent("");
        }

        final Spanned spannedContent = Html.fromHtml(comment.getContent());
        holder.content.setText(spannedContent);

        if(comment.getUser()!=null) {
            String avatarUrl = comment.getUser().getAvatarUrl();
            // The stored avatar URL is URL-decoded before Glide loads it, with a default picture
            // shown meanwhile.
            com.bumptech.glide.Glide.with(context).load(URLDecoder.decode(avatarUrl)).placeholder(R.drawable.defalut_user_img).into(holder.avatar);
            holder.userName.setText(comment.getUser().getName());
        }

        holder.praiseCount.setText(String.valueOf(comment.getPraiseNum()));
        if(comment.isHavePraised()) {
            holder.praiseIcon.setImageResource(R.drawable.ic_thumb_up_red_24dp);
        }else {
            holder.praiseIcon.setImageResource(R.drawable.ic_thumb_up_black_24dp);
        }

        // The praise button only shows a notice; the context check covers taps after release has
        // cleared it.
        holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(context!=null) {
                    Toast.makeText(context,context.getResources().getString(R.string.beta_tips),Toast.LENGTH_SHORT).show();
                }
            }
        });

        // createTime is read as milliseconds since the epoch and formatted in the device's default
        // time zone, so 0 shows as 1970-01-01 00:00:00 under UTC.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = df.format(new Date(comment.getCreateTime()));
        holder.createTime.setText(time);
        holder.praiseCount.setText(String.valueOf(comment.getPraiseNum()));
        // The reply block is shown only when there is at least one reply and is hidden otherwise,
        // so a recycled row drops the previous comment's replies.
        if(comment.getRepliesComments()!=null && comment.getRepliesComments().size()>0) {
            holder.replyContainer.setVisibility(View.VISIBLE);
            bindReplies(comment.getRepliesComments(),holder.replyContainer);
        }else {
            holder.replyContainer.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null) {
                    // Top-level rows report their adapter position; reply rows built in
                    // bindReplies report -1.
                    listener.onItemClick(position,comment);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items==null?0:items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the type stored with the item, so ad placeholders map to the TYPE_AD_* holders.
        return items.get(position).getType();
    }

    /**
     * Used for both top-level rows and reply rows, so the reply layout must carry the same view
     * ids.
     */
    private static class CommentViewHolder extends RecyclerView.ViewHolder {
        public TextView userName;
        public TextView content;
        public TextView createTime;
        public TextView praiseCount;
        public ImageView avatar;
        public ImageView praiseIcon;
        public View praiseLayout;
        public ImageView headerImage;
        public CommentContainerView replyContainer;
        private View navHeader;

        public CommentViewHolder(View view) {
            super(view);
            this.userName = (TextView) view.findViewById(R.id.tvCommentUserName);
            this.content = (TextView) view.findViewById(R.id.tvCommentContent);
            this.createTime = (TextView) view.findViewById(R.id.tvCreateTime);
            this.praiseCount = (TextView) view.findViewById(R.id.tvPraiseCounts);
            this.avatar = (ImageView) view.findViewById(R.id.civHeadImage);
            this.praiseIcon = (ImageView) view.findViewById(R.id.ivPraiseImg);
            this.praiseLayout = view.findViewById(R.id.llPraiseComment);
            this.replyContainer = (CommentContainerView) view.findViewById(R.id.llReply);
            this.navHeader = view.findViewById(R.id.rlNavHeader);
        }
    }

    private class AdViewHolder extends RecyclerView.ViewHolder {

        public AdViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Clears the container, gives it a provider that builds reply views on demand, then asks for
     * the first page through loadMore.
     */
    private void bindReplies(final List<Comment> replies, CommentContainerView container) {
        container.clearViews();
        container.setViewBuilder(new CommentContainerView.ViewProvider(){

            @Override
            public List<View> loadViews(int offset, int limit) {
                List<View> viewList;
                // Null tells the container there is nothing left at this offset.
                if(offset >= replies.size()) {
                    viewList = null;
                }
                else {
                    viewList = new ArrayList<View>();
                    // Stops at the page end or the list end, whichever comes first: with 5
                    // replies, offset 3 and limit 10 it builds indexes 3 and 4 only.
                    for(int i = offset;i<offset+limit && i< replies.size();i++) {
                        Comment comment = replies.get(i);
                        View itemView = LayoutInflater.from(context).inflate(R.layout.item_comment_reply,null);
                        CommentViewHolder commentViewHolder = new CommentViewHolder(itemView);
                        // Replies are bound like top-level comments, so their own replies nest
                        // inside them and their click reports position -1.
                        bindComment(-1,comment,commentViewHolder);
                        viewList.add(itemView);
                    }
                }

                return viewList;
            }

            @Override
            public int getTotalCount() {
                return replies==null?0:replies.size();
            }
        });

        container.loadMore();
    }

    /**
     * Call when the list is done: the ad providers that were created are freed, and the cleared
     * context makes later praise taps show nothing.
     */
    public void release() {
        if(adProvider1!=null) {
            adProvider1.release();
        }

        if(adProvider2!=null) {
            adProvider2.release();
        }

        if(adProvider3!=null) {
            adProvider3.release();
        }

        this.context = null;
    }
}
