/*
 * Shows a music's comments page by page in a list and lets the user write a comment or a reply.
 * onCreate shows the loading indicator and starts the first page through loadMore, which later
 * calls reuse under the loading and noMoreData guards. buildComment turns the text box, the music,
 * the session user and any reply target into a Comment. setReplyTo and clearReplyTo switch that
 * target and the box's hint. The item click, scroll and send listeners all receive this activity.
 */
package com.tellevel.kivi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.tellevel.heroescapelib.core.account.SessionManager;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.ui.activity.BaseActivity;
import com.tellevel.kivi.R;
import com.tellevel.kivi.ui.adapter.CommentAdapter;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.comment.Comment;
import com.tellevel.kivimusicplayer.manager.comment.CommentManager;

public class WonderfulCommentActivity extends BaseActivity
{
    private ListView listView;
    View commentAreaView;
    CommentAdapter commentAdapter;
    View footerView = null;
    /**
     * The comment being replied to, or null; buildComment copies it into the new comment's
     * toComment.
     */
    Comment replyTo = null;
    private Music music;
    EditText editText;
    ResponseStatus requestHelper = new ResponseStatus();
    boolean loading = false;
    boolean noMoreData = false;
    private static final String TAG = WonderfulCommentActivity.class.getSimpleName();

    public static void start(Context context, Music music)
    {
        Intent starter = new Intent(context, WonderfulCommentActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("music", music);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wonderful_activity_comment);
        listView = (ListView) findViewById(R.id.lvComments);
        editText = (EditText) findViewById(R.id.etEditView);
        commentAreaView = findViewById(R.id.rlCommentEditArea);
        View vBtSend = findViewById(R.id.tvSend);
        music = (Music) getIntent().getSerializableExtra("music");
        // Starts with no comments; the loadMore call just below asks for the first page.
        commentAdapter = new CommentAdapter(this, null);
        listView.setAdapter(commentAdapter);
        showLoading();
        loadMore();
        listView.setOnItemClickListener(new WonderfulCommentItemClickListener(this));

        listView.setOnScrollListener(new WonderfulCommentScrollListener(this ));

        vBtSend.setOnClickListener(new WonderfulCommentSendClickListener(this));
    }

    final void loadMore()
    {
        if (loading || noMoreData)
        {
            Logger.info(TAG, "loading or no more data!!!");
        }
        else
        {
            // Set before the request, so repeated calls while it is pending only log.
            loading = true;
            // The old footer is removed before a new one is inflated, so at most one footer from
            // this method is on the list.
            if (footerView != null)
            {
                listView.removeFooterView(footerView);
            }
            footerView = LayoutInflater.from(this).inflate(R.layout.item_load_more, null);
            listView.addFooterView(footerView);
            CommentManager.getInstance().fetchPageComments(music,new WonderfulCommentLoadCallback(this), requestHelper);
        }
    }

    final Comment buildComment()
    {
        Comment comment = new Comment();
        comment.setMusic(music);
        comment.setUser(SessionManager.getInstance().getUser());
        comment.setContent(editText.getText().toString());
        comment.setToComment(replyTo);
        return comment;
    }



    final void setReplyTo(Comment comment)
    {
        // A null comment is ignored and leaves the current target and hint in place.
        if (comment != null)
        {
            commentAreaView.setVisibility(View.VISIBLE);
            this.replyTo = comment;
            // This local replyTo holds the label and shadows the field, which is why the field
            // above is set through this.replyTo.
            String replyTo = getResources().getString(R.string.reply_to);
            String anonymous = getResources().getString(R.string.anonymous_user);
            // The hint reads label, colon, name, as in "<reply_to>:<name>". A comment without a
            // user gets the anonymous label instead.
            String objUsername = comment.getUser() != null ? comment.getUser().getName() : anonymous;
            editText.setHint(replyTo + ":" + objUsername);
            showSoftKeyBoard(editText);
        }
    }

    final void clearReplyTo()
    {
        // Only the target and the hint are reset; the typed text and the edit area's visibility
        // stay as they are.
        replyTo = null;

        editText.setHint(getResources().getString(R.string.comments));
    }
}
