/*
 * Handles the answer to a comment request for CommentActivity, writing the result into the
 * activity's fields and building the list from it. On success showComments sets a vertical layout
 * manager, builds a CommentAdapter2 from the wonderful and newest lists and their total counts,
 * and then either stores the paging cursor in requestTag or marks the list as finished. Both
 * outcomes dismiss the progress dialog and clear the activity's loading flag, so later loads can
 * start.
 */
package com.tellevel.kivi.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivi.ui.adapter.CommentAdapter2;
import com.tellevel.kivimusicplayer.pojo.comment.Comment;
import com.tellevel.kivimusicplayer.pojo.comment.MusicComments;

import java.util.List;

class CommentsLoadCallback implements Callback
{
    final CommentActivity activity;
    final RecyclerView recyclerView;
    CommentsLoadCallback(CommentActivity activity ,RecyclerView recyclerView)
    {
        super();
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onSuccess(Object result, String... params)
    {
        // The cast requires the data source to deliver a MusicComments; any other type throws
        // ClassCastException here.
        showComments((MusicComments) result, params);
    }

    public void showComments(MusicComments comments, String... params)
    {
        activity.dismissProgressDialog();
        activity.loading = false;
        activity.comments = comments;
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        activity.commentAdapter = new CommentAdapter2(activity, activity.music, comments.getWonderfulComments(), comments.getNewestComments(), comments.getAllWonderfulCommentCounts(), comments.getAllNewCommentCounts());

        List<Comment> newestComments = comments.getNewestComments();

        // The create time of the last newest comment marks where the next page starts.
        if(newestComments != null && newestComments.size()> 0)
        {
            activity.requestTag.setValue(String.valueOf(newestComments.get(newestComments.size()-1).getCreateTime()));
        }
        else
        {
            // An empty or null newest list means there is nothing more to page through. noMore is
            // set, and the adapter is told before it is attached at the end of the method.
            activity.noMore = true;
            activity.commentAdapter.showNoMoreData();
            activity.noCommentView.setVisibility(View.VISIBLE);
        }

        activity.commentAdapter.setOnCommentActionListener(new CommentItemListener(this));
        recyclerView.setAdapter(activity.commentAdapter);

    }

    @Override
    public void onFailure(String errorMessage, int statusCode)
    {
        activity.loading = false;
        activity.dismissProgressDialog();
        // Only a 404 shows the empty-comments view; any other status leaves the list as it was.
        if(statusCode == 404)
        {
            activity.noCommentView.setVisibility(View.VISIBLE);
        }
    }
}
