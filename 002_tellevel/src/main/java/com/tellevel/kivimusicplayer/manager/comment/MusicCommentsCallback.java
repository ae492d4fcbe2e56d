/*
 * Forwards the result of a single MusicComments query after pointing every comment in both its
 * newest and wonderful lists at the Music the query was made for. This lets later calls such as
 * CommentManager.praiseComment read the track from each Comment. Failures go to the inner callback
 * unchanged, and a null inner callback drops both outcomes.
 */
package com.tellevel.kivimusicplayer.manager.comment;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.comment.Comment;
import com.tellevel.kivimusicplayer.pojo.comment.MusicComments;

import java.util.List;

class MusicCommentsCallback implements Callback {

    final Callback callback;
    final Music music;
    final CommentManager manager;

    MusicCommentsCallback(CommentManager commentManager, Music music, Callback callback) {
        this.manager = commentManager;
        this.music = music;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object resultObject, String[] other) {
        handleComments((MusicComments) resultObject, other);
    }

    /**
     * comments must be non-null because its lists are read at once; null or empty lists are
     * skipped and the same object is forwarded.
     */
    public void handleComments(MusicComments comments, String... other) {
        List<Comment> newestComments = comments.getNewestComments();
        List<Comment> wonderfulComments = comments.getWonderfulComments();
        if (newestComments != null && newestComments.size() > 0) {
            for (Comment c : newestComments) {
                c.setMusic(music);
            }
        }
        if (wonderfulComments != null && wonderfulComments.size() > 0) {
            for (Comment c : wonderfulComments) {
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
