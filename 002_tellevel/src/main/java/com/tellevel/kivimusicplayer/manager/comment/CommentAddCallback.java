/*
 * Wraps a caller's callback for adding a comment. On success it copies the new comment's id from
 * the first extra reply string into the Comment, then forwards it. Failures pass through
 * unchanged, and a null inner callback makes both outcomes silent.
 */
package com.tellevel.kivimusicplayer.manager.comment;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivimusicplayer.pojo.comment.Comment;

class CommentAddCallback implements Callback {

    final Callback callback;
    final CommentManager manager;

    CommentAddCallback(CommentManager commentManager, Callback callback) {
        this.manager = commentManager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object resultObject, String[] other) {
        handleCommentAdded((Comment) resultObject, other);
    }

    /**
     * other[0] must be a decimal long, or Long.parseLong throws NumberFormatException and the
     * inner callback is never called; "42" sets the id to 42.
     */
    public void handleCommentAdded(final Comment comment, String... other) {
        // the first extra value holds the id of the new comment
        if (other != null && other.length > 0) {
            comment.setId(Long.parseLong(other[0]));
        }
        if (callback != null) callback.onSuccess(comment, other);
    }

    @Override
    public void onFailure(String message, int statusCode) {
        if (callback != null) callback.onFailure(message, statusCode);
    }
}
