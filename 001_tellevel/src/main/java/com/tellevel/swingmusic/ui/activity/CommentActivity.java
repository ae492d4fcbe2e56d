/*
 * Shows the comments for one Music passed in the "music" extra, with paged loading and replies.
 * onCreate asks CommentManager for the first page, then wraps CommentAdapter2 in a LoadMoreAdapter
 * and keeps the next-page token from params[0] in pageToken. Later pages come from
 * loadMoreComments when the list asks for more. The loading and noMoreComments flags make sure
 * only one request runs at a time and none runs after the end. Several fields are package-private
 * so the post-result callback can update the input, list, adapter and empty view.
 */
package com.tellevel.swingmusic.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tellevel.heroescapelib.datasource.OrmDao;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.heroescapelib.device.DeviceInfo;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.core.account.SessionManager;
import com.tellevel.heroescapelib.pojo.RecyclerViewItemData;
import com.tellevel.heroescapelib.ui.activity.BaseActivity;
import com.tellevel.heroescapelib.ui.widget.HeroRecyclerView;
import com.tellevel.kivimusicplayer.playlist.comment.CommentManager;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.comment.Comment;
import com.tellevel.kivimusicplayer.pojo.comment.MusicComments;
import com.tellevel.swingmusic.R;
import com.tellevel.swingmusic.ui.adapter.CommentAdapter2;

import java.util.List;

public class CommentActivity extends BaseActivity {

    private static final String TAG = CommentActivity.class.getSimpleName();
    /**
     * Holds the first-page result; the post-success callback prepends new comments to its newest
     * list.
     */
    MusicComments comments;
    EditText commentInput;
    /**
     * Stays null until the first page arrives, which is why the post-success callback checks it
     * before notifying.
     */
    HeroRecyclerView.LoadMoreAdapter commentAdapter;
    /**
     * Looked up only when a music item was passed; it is shown when the first load fails with 404.
     */
    View noCommentView;
    private Music music;
    private CommentAdapter2 commentListAdapter;
    /**
     * A null value means a new top-level comment; setReplyTarget sets it and clearReplyTarget
     * resets it.
     */
    private Comment replyTarget = null;
    /**
     * Used only to carry the next-page token, written through setTableName and passed to
     * getVideoCommentsByToken.
     */
    private OrmDao pageToken = new OrmDao();
    private boolean loading = false;
    /**
     * Nothing in this class resets it, so once the end is reached no more pages are requested.
     */
    private boolean noMoreComments = false;

    /**
     * Music travels as a Serializable extra under "music", the same key onCreate reads back.
     */
    public static void start(Context context, Music music) {
        Intent starter = new Intent(context, CommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("music", music);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // Declared final so the anonymous callbacks below can reach it.
        final HeroRecyclerView recyclerView = (HeroRecyclerView) findViewById(R.id.rcvComments);
        recyclerView.addItemDecoration(
                new HeroRecyclerView.SpacingItemDecoration(DeviceInfo.dpToPx(this, 2.0F)));

        // When the extra is missing, only the spacing decoration is set up: no request, no
        // listeners and no header text.
        music = (Music) getIntent().getSerializableExtra("music");
        // Set before the request so load-more calls are ignored until the first page is handled.
        loading = true;

        if (music != null) {
            showLoading();
            CommentManager.getInstance().getVideoComments(music.getMusicId(), new ResponseStatus() {
                @Override
                public void onSuccess(Object data, String... params) {
                    handleCommentsLoaded((MusicComments) data, params);
                }

                public void handleCommentsLoaded(MusicComments data, String... params) {
                    dismissProgressDialog();
                    loading = false;
                    comments = data;
                    // The layout manager and adapter are attached only once data arrives, so the
                    // list has no adapter while loading.
                    LinearLayoutManager manager = new LinearLayoutManager(CommentActivity.this);
                    manager.setOrientation(LinearLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(manager);
                    List<RecyclerViewItemData> lists
                            = RecyclerViewItemData.wrapDatas(data.getNewestComments(), 0);
                    commentListAdapter = new CommentAdapter2(CommentActivity.this, music, lists);
                    commentAdapter = new HeroRecyclerView.LoadMoreAdapter<>(commentListAdapter,
                            CommentActivity.this);
                    // This local list shadows the field; an empty or missing first page marks the
                    // end at once and shows the no-more footer.
                    List<Comment> comments = data.getNewestComments();
                    if (comments == null || comments.size() == 0) {
                        noMoreComments = true;
                        commentAdapter.showNoMoreData();
                    }
                    // When the server sends no token, pageToken keeps its earlier value.
                    if (params != null && params.length > 0) {
                        pageToken.setTableName(params[0]);
                    }
                    commentListAdapter
                            .setListener(new CommentAdapter2.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position,
                                        Comment data) {
                                    // Negative positions are ignored; a valid tap scrolls to that
                                    // comment and makes it the reply target.
                                    if (position >= 0) {
                                        recyclerView.smoothScrollToPosition(position);
                                        setReplyTarget(data);
                                    }
                                }
                            });
                    recyclerView.setAdapter(commentAdapter);
                }

                @Override public void onFailure(String msg, int ret) {
                    loading = false;
                    dismissProgressDialog();
                    // Only a 404 shows the empty view; any other failure just closes the progress
                    // dialog.
                    if (ret == 404) {
                        noCommentView.setVisibility(View.VISIBLE);
                    }
                }
            });

            View sendView = findViewById(R.id.tvSend);
            commentInput = (EditText) findViewById(R.id.etEditView);
            commentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Gaining focus while logged out sends the user to LoginActivity.
                    if (hasFocus && !SessionManager.getInstance().isLoggedIn()) {
                        LoginActivity.start(CommentActivity.this);
                    }
                }
            });
            sendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping send only shows the beta_tips message; nothing is posted from this
                    // listener.
                    Toast.makeText(CommentActivity.this,
                            getResources().getString(R.string.beta_tips),
                            Toast.LENGTH_SHORT).show();
                }
            });

            // Every load-more request goes through loadMoreComments, whose flags ignore repeat
            // calls.
            recyclerView.setActionListener(new HeroRecyclerView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadMoreComments(false);
                }
            });
            ImageView iconView = (ImageView) findViewById(R.id.ivMusicIcon);
            // TextUtils.isEmpty covers null as well, so Glide is given an album URL only when one
            // is present.
            if (!TextUtils.isEmpty(music.getAlbum())) {
                Glide.with(this).load(music.getAlbum()).into(iconView);
            }

            TextView nameView = (TextView) findViewById(R.id.tvMusicName);
            nameView.setText(music.getDisplayName());

            TextView singerView = (TextView) findViewById(R.id.tvSingerName);
            // A null artist leaves the singer view with its layout text.
            if (music.getArtist() != null) {
                singerView.setText(music.getArtist());
            }
            noCommentView = findViewById(R.id.rlNoComment);
        }
    }

    /**
     * Runs only when no request is in flight and the end has not been reached; otherwise it just
     * logs. A non-empty page is appended and the token moves on. An empty or null page marks the
     * end. A failure only clears loading, so the next load-more request tries again with the same
     * token.
     */
    private void loadMoreComments(boolean reverse) {
        if (!loading && !noMoreComments) {
            loading = true;
            CommentManager.getInstance()
                    .getVideoCommentsByToken(music.getMusicId(), pageToken,
                            new ResponseStatus() {
                                @Override
                                public void onSuccess(Object data, String... params) {
                                    handleMoreComments((List<Comment>) data, params);
                                }

                                public void handleMoreComments(List<Comment> data,
                                        String... params) {
                                    loading = false;
                                    if (data != null && data.size() > 0) {
                                        List<RecyclerViewItemData> lists
                                                = RecyclerViewItemData.wrapDatas(data, 0);
                                        commentAdapter.appendData(lists);
                                        if (params != null && params.length > 0) {
                                            pageToken.setTableName(params[0]);
                                        }
                                    } else {
                                        noMoreComments = true;
                                        commentAdapter.showNoMoreData();
                                    }
                                }

                                @Override public void onFailure(String msg, int ret) {
                                    loading = false;
                                }
                            });
        } else {
            Logger.info(TAG, "loading or no more data!!!");
        }
    }

    private boolean isAtBottom(RecyclerView recyclerView) {
        return recyclerView != null &&
                recyclerView.computeVerticalScrollExtent()
                        + recyclerView.computeVerticalScrollOffset()
                        >= recyclerView.computeVerticalScrollRange();
    }

    private Comment buildComment() {
        Comment comment = new Comment();
        comment.setMusic(music);
        comment.setUser(SessionManager.getInstance().getUser());
        comment.setContent(commentInput.getText().toString());
        comment.setToComment(replyTarget);
        return comment;
    }

    /**
     * A null target is ignored. The hint becomes "reply_to:name", using anonymous_user when the
     * comment has no user. requestFocus also runs the focus listener, so a logged-out user is sent
     * to login.
     */
    private void setReplyTarget(Comment target) {
        if (target != null) {
            replyTarget = target;
            String replyText = getResources().getString(R.string.reply_to);
            String noName = getResources().getString(R.string.anonymous_user);
            String name = target.getUser() != null ? target.getUser().getName() : noName;
            commentInput.requestFocus();
            commentInput.setHint(replyText + ":" + name);
            showSoftKeyBoard(commentInput);
        }
    }

    /**
     * Package-private so the post-result callback can call it after both success and failure; it
     * puts back the default comments hint.
     */
    final void clearReplyTarget() {
        replyTarget = null;
        commentInput.setHint(getResources().getString(R.string.comments));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is null if the first page never arrived, so release is skipped.
        if (commentListAdapter != null) {
            commentListAdapter.release();
        }
    }
}
