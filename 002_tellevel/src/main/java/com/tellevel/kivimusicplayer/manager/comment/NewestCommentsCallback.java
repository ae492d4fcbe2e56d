/*
 * Forwards the list from a newest-comments query after attaching the queried Music to each
 * comment. It also saves the last comment's id into the shared ResponseStatus, which
 * CommentManager.fetchNewestComments sends as its "createTime" filter on the next call. Failures
 * pass through unchanged.
 */
package com.tellevel.kivimusicplayer.manager.comment;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.comment.Comment;

import java.util.List;

class NewestCommentsCallback implements Callback {

    final Callback callback;
    final ResponseStatus request;
    final Music music;
    final CommentManager manager;

    NewestCommentsCallback(CommentManager commentManager, ResponseStatus request, Music music, Callback callback) {
        this.manager = commentManager;
        this.request = request;
        this.music = music;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object resultObject, String[] other) {
        handleNewestComments((List<Comment>) resultObject, other);
    }

    /**
     * The value is written before the inner callback runs, so the callback already sees the new
     * id; a null or empty list leaves the value as it was and is forwarded as is, and ids 9, 8, 7
     * store "7".
     */
    public void handleNewestComments(List<Comment> comments, String... other) {
        if (comments != null && comments.size() > 0) {
            // the id of the last comment is kept for the next query
            Comment last = comments.get(comments.size() - 1);
            request.setValue(String.valueOf(last.getId()));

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
