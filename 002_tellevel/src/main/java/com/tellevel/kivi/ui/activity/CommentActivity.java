/*
 * Shows the comments for one Music passed in the launching Intent, lets the user post a comment or
 * a reply, and pages in more comments. onCreate starts the first fetch with loading already set,
 * so loadComments does nothing while that fetch is marked in progress. loadComments also does
 * nothing once noMore is set. replyTo holds the comment being answered between showReply and
 * clearReply, and createComment reads it.
 */
package com.tellevel.kivi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevel.heroescapelib.core.account.SessionManager;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.ui.activity.BaseActivity;
import com.tellevel.kivi.R;
import com.tellevel.kivi.ui.adapter.CommentAdapter2;
import com.tellevel.kivimusicplayer.manager.comment.CommentManager;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.comment.Comment;
import com.tellevel.kivimusicplayer.pojo.comment.MusicComments;
import com.squareup.picasso.Picasso;

public class CommentActivity extends BaseActivity {
    private static final String TAG = CommentActivity.class.getSimpleName();

    EditText commentInput;

    View noCommentView;

    MusicComments comments;

    Music music;

    CommentAdapter2 commentAdapter;

    private Comment replyTo = null;

    /**
     * Packs the Music as a Serializable extra under the key "music", the same key that onCreate
     * reads back with getSerializableExtra.
     */
    public static void start(Context context, Music music) {
        Intent intent = new Intent(context, CommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("music", music);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        final RecyclerView commentList = (RecyclerView) findViewById(R.id.rcvComments);
        // The Music extra must be present, because the getAlbum, getDisplayName and getArtist
        // calls below use it without a null check.
        music = (Music) getIntent().getSerializableExtra("music");
        // Setting loading before the fetch keeps loadComments from starting a second request while
        // the first page is still outstanding.
        loading = true;
        showLoading();
        CommentManager.getInstance().fetchMusicComments(music, new CommentsLoadCallback(this, commentList));
        View sendButton = findViewById(R.id.tvSend);
        commentInput = (EditText) findViewById(R.id.etEditView);
        commentInput.setOnFocusChangeListener(new CommentFocusListener(this));
        sendButton.setOnClickListener(new CommentSendClickListener(this, commentList));
        commentList.setOnScrollListener(new CommentScrollListener(this));
        ImageView icon = (ImageView) findViewById(R.id.ivMusicIcon);
        // The album string is loaded as an image URL by Picasso. A null or empty value leaves the
        // icon as the layout set it.
        if(!TextUtils.isEmpty(music.getAlbum())) {
            Picasso.with(this).load(music.getAlbum()).into(icon);
        }
        ((TextView) findViewById(R.id.tvMusicName)).setText(music.getDisplayName());
        TextView textView = (TextView) findViewById(R.id.tvSingerName);
        if (music.getArtist() != null) {
            textView.setText(music.getArtist());
        }
        noCommentView = findViewById(R.id.rlNoComment);
    }

    /**
     * The same ResponseStatus object is passed with every fetchNewestComments call, so successive
     * page loads share one request tag.
     */
    ResponseStatus requestTag = new ResponseStatus();

    boolean loading = false;

    boolean noMore = false;

    /**
     * Starts a page fetch only when none is running and the end has not been reached, and
     * otherwise only logs. This method never resets loading, and refresh is only forwarded to
     * CommentLoadCallback.
     */
    final void loadComments(boolean refresh) {
        if (!loading && !noMore) {
            loading = true;
            CommentManager.getInstance().fetchNewestComments(music, new CommentLoadCallback(this, refresh), requestTag);
        } else {
            Logger.info(TAG, "loading or no more data!!!");
        }
    }

    /**
     * Returns true when the visible extent plus the scroll offset reaches the total scroll range.
     * For example, range 2000, extent 800 and offset 1200 gives 2000 >= 2000, which is true. A
     * null view counts as not at the bottom.
     */
    final boolean isAtBottom(RecyclerView recyclerView) {
        return recyclerView != null
                && (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange());
    }

    /**
     * Builds the comment from the current input text and the signed-in user. toComment is the
     * reply target, or null when no reply is pending.
     */
    final Comment createComment() {
        Comment comment = new Comment();
        comment.setMusic(music);
        comment.setUser(SessionManager.getInstance().getUser());
        comment.setContent(commentInput.getText().toString());
        comment.setToComment(replyTo);
        return comment;
    }

    /**
     * A null comment is ignored. Otherwise the comment becomes the reply target, and the hint
     * reads the reply_to text, a colon and the author's name. The anonymous_user text takes the
     * place of the name when the comment has no user.
     */
    final void showReply(Comment comment) {
        if (comment != null) {
            replyTo = comment;
            String replyTip = getResources().getString(R.string.reply_to);
            String unknownUserName = getResources().getString(R.string.anonymous_user);
            String userName = comment.getUser() != null ? comment.getUser().getName() : unknownUserName;
            commentInput.requestFocus();
            commentInput.setHint(replyTip + ":" + userName);
            showSoftKeyBoard(commentInput);
        }
    }

    /**
     * Drops the reply target, so the next createComment has no toComment, and restores the plain
     * comments hint.
     */
    final void clearReply() {
        replyTo = null;
        commentInput.setHint(getResources().getString(R.string.comments));
    }
}
