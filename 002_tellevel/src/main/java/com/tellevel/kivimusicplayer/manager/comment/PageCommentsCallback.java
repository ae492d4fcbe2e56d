/*
 * Forwards a page of comments after attaching the queried Music to each one and advancing the page
 * counter in the shared ResponseStatus, which CommentManager.fetchPageComments reads as
 * "pageIndex". Failures pass through unchanged, and a null inner callback drops both outcomes.
 */
package com.tellevel.kivimusicplayer.manager.comment;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.comment.Comment;

import java.util.List;

class PageCommentsCallback implements Callback {

    final Callback callback;
    final ResponseStatus request;
    final Music music;
    final CommentManager manager;

    PageCommentsCallback(CommentManager commentManager, ResponseStatus request, Music music, Callback callback) {
        this.manager = commentManager;
        this.request = request;
        this.music = music;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object resultObject, String[] other) {
        handlePageComments((List<Comment>) resultObject, other);
    }

    /**
     * Only a non-empty page moves the counter, so after the last page further calls keep asking
     * for the same index; the count changes before the inner callback runs.
     */
    public void handlePageComments(final List<Comment> comments, String... other) {
        if (comments != null && comments.size() > 0) {
            // advance to the next page
            request.setCount(request.getCount() + 1);

            for (Comment c : comments) {
                c.setMusic(music);
            }
        }
        if (callback != null) callback.onSuccess(comments, other);
    }

    @Override
    public void onFailure(String message, int statusCode) {
        if (callback != null) callback.onFailure(message, statusCode);
    }
}
