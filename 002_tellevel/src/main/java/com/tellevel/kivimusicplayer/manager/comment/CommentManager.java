/*
 * Builds QueryParams filters for comment queries on a track and hands them to two request clients,
 * each with a callback wrapper for its query kind. The wrappers attach the Music to each returned
 * comment. For the paged and newest queries they also update the shared ResponseStatus, so the
 * next call with the same object asks for the following batch. A track with a positive getId() is
 * filtered by "musicId", otherwise by getMusicId() under "videoId".
 */
package com.tellevel.kivimusicplayer.manager.comment;

import com.tellevel.heroescapelib.core.account.SessionManager;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.heroescapelib.pojo.User;
import com.tellevel.kivimusicplayer.media.comment.CommentRequest;
import com.tellevel.kivimusicplayer.media.comment.MusicCommentRequest;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.comment.Comment;
import com.tellevel.kivimusicplayer.pojo.comment.MusicComments;

import java.util.List;

public class CommentManager {

    /**
     * Created eagerly in the static initializer, so getInstance never returns null.
     */
    private static CommentManager instance;

    static {
        instance = new CommentManager();
    }

    public static CommentManager getInstance() {
        return instance;
    }

    private MusicCommentRequest musicApiClient;
    private CommentRequest commentApi;

    public CommentManager() {
        this.musicApiClient = new MusicCommentRequest();
        this.commentApi = new CommentRequest();
    }

    /**
     * A null music sends the query with no track filter, and a Music whose id is 0 goes through
     * the "videoId" branch.
     */
    public void fetchMusicComments(Music music, Callback<MusicComments> callback) {
        QueryParams q = new QueryParams();
        if (music != null) {
            if (music.getId() > 0) {
                q.addWhere("musicId", music.getId());
            } else {
                q.addWhere("videoId", music.getMusicId());
            }
        }

        musicApiClient.queryOne(new MusicCommentsCallback(this, music, callback), q, MusicComments.class);
    }

    /**
     * music and request must be non-null because both are dereferenced; the "createTime" filter
     * carries request.getValue(), which NewestCommentsCallback overwrites with the id of the last
     * comment received.
     */
    public void fetchNewestComments(Music music, Callback<List<Comment>> callback, ResponseStatus request) {
        QueryParams q = new QueryParams();
        q.addWhere("createTime", request.getValue());

        if (music.getId() > 0) {
            q.addWhere("musicId", music.getId());
        } else {
            q.addWhere("videoId", music.getMusicId());
        }

        commentApi.queryList(new NewestCommentsCallback(this, request, music, callback), q, Comment.class);
    }

    /**
     * pageIndex comes from request.getCount(), and PageCommentsCallback adds one only when a page
     * has comments: a count of 2 sends 2 and becomes 3 after a non-empty reply, while an empty
     * reply leaves it at 2.
     */
    public void fetchPageComments(Music music, Callback<List<Comment>> callback, ResponseStatus request) {
        QueryParams q = new QueryParams();
        q.addWhere("pageIndex", request.getCount());

        if (music.getId() > 0) {
            q.addWhere("musicId", music.getId());
        } else {
            q.addWhere("videoId", music.getMusicId());
        }
        q.setTableName("http://api.example/service/comment/queryCommentsWithPraiseNum");

        commentApi.queryList(new PageCommentsCallback(this, request, music, callback), q, Comment.class);
    }

    /**
     * CommentAddCallback fills in the id from the reply before the caller sees the comment.
     */
    public void addComment(Comment comment, Callback<Comment> callback) {
        commentApi.addComment(comment, new CommentAddCallback(this, callback));
    }

    /**
     * comment must be non-null; musicId is sent only when a Music is attached, as the fetch
     * callbacks do, and userId only while SessionManager has a user.
     */
    public void praiseComment(final Comment comment, Callback<Comment> callback) {
        QueryParams params = new QueryParams();
        params.setTableName("http://api.example/service/comment/praiseComment");

        if (comment.getMusic() != null) {
            params.addWhere("musicId", comment.getMusic().getId());
        }
        params.addWhere("id", comment.getId());

        User user = SessionManager.getInstance().getUser();
        if (user != null) {
            params.addWhere("userId", user.getUserId());
        }

        commentApi.updateByParams(params, callback);
    }

    public void cancelPraiseComment(Comment comment, Callback<Comment> callback) {
        // A null comment is reported through onFailure with status -1 and no request is sent, so
        // callback itself must be non-null here.
        if (comment == null) {
            callback.onFailure("comment cannot be null", -1);
            return;
        }

        QueryParams q = new QueryParams();
        // Unlike praiseComment, the id goes under "commentId" and no music or user filter is
        // added.
        q.addWhere("commentId", comment.getId());
        q.setTableName("http://api.example/service/comment/cancelPraiseComment");
        commentApi.updateByParams(q, callback);
    }
}
