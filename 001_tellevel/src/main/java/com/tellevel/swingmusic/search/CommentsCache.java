/*
 * Builds a MusicComments object from YouTube comment threads. queryOne forwards the adapter to the
 * CommentThreadCache owned by this instance. In that query's callback it converts each thread's
 * top-level comment and its replies into Comment objects, then reports the result. Every other
 * operation is an empty override.
 */
package com.tellevel.swingmusic.search;

import com.tellevel.heroescapelib.datasource.AbstractDataRequest;
import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivimusicplayer.pojo.comment.Comment;
import com.tellevel.kivimusicplayer.pojo.comment.MusicComments;
import com.tellevel.swingmusic.pojo.youtubedata.YoutubeCommentItem;

import java.util.ArrayList;
import java.util.List;

public class CommentsCache extends AbstractDataRequest<MusicComments>{
    /**
     * Created once in the constructor and reused for every queryOne call.
     */
    private CommentThreadCache threadCache;

    public CommentsCache() {
        threadCache = new CommentThreadCache();
    }

    @Override
    public void insert(MusicComments pojo, Callback<MusicComments> callback) {

    }

    @Override
    public void insertByParams(QueryParams adapter, Callback<MusicComments> callback) {

    }

    @Override
    public void update(MusicComments pojo, Callback<MusicComments> callback) {

    }

    @Override
    public void updateByParams(QueryParams adapter, Callback<MusicComments> callback) {

    }

    @Override
    public void delete(MusicComments pojo, Callback<MusicComments> callback) {

    }

    @Override
    public void deleteByParams(QueryParams adapter, Callback<MusicComments> callback) {

    }

    @Override
    public void queryOne(final Callback<MusicComments> callback, QueryParams adapter, Class<MusicComments> clazz) {
        // The result reaches the callback only from inside threadCache's callback, never as a
        // return value.
        threadCache.queryList(new Callback<List<YoutubeCommentItem.YoutubeCommentItemWrap>>() {
            @Override
            public void onSuccess(List<YoutubeCommentItem.YoutubeCommentItemWrap> data, String... linkedData) {
                MusicComments comments = new MusicComments();
                // Both lists start empty, so callers get non-null lists even when no thread
                // converts. Only the newest comments are filled, and the wonderful comments list
                // stays empty.
                comments.setNewestComments(new ArrayList<Comment>());
                comments.setWonderfulComments(new ArrayList<Comment>());

                // A thread is skipped entirely when its snippet, its top-level comment or the
                // converted Comment is null. For example, with thread A having no snippet and
                // thread B being valid with two replies, one of which fails to convert, the result
                // holds B with one reply.
                for(YoutubeCommentItem.YoutubeCommentItemWrap wrap : data) {
                    YoutubeCommentItem.Snippet snippet = wrap.getSnippet();
                    if(snippet == null) continue;
                    YoutubeCommentItem.TopLevelComment comment = snippet.getTopLevelComment();
                    if(comment == null) continue;
                    Comment topComment = YoutubeCommentItem.createFromTopLevelComment(comment);
                    if(topComment == null) continue;

                    // A thread without replies still contributes its top comment.
                    if(wrap.getReplies() != null) {
                        List<YoutubeCommentItem.TopLevelComment> replyComments = wrap.getReplies().getComments();
                        if(replyComments != null) {
                            for(YoutubeCommentItem.TopLevelComment replyComment : replyComments) {
                                Comment comment1 =  YoutubeCommentItem.createFromTopLevelComment(replyComment);
                                if(comment1 == null) continue;
                                // Replies are appended in the order the thread lists them.
                                topComment.getRepliesComments().add(comment1);
                            }
                        }
                    }

                    // Top comments keep the order of the threads returned by the query.
                    comments.getNewestComments().add(topComment);

                }
                if(callback != null) {
                    // linkedData from the thread query is passed on unchanged.
                    callback.onSuccess(comments, linkedData);
                }
            }


            @Override
            public void onFailure(String errorMessage, int statusCode) {
                // Failures are forwarded with the original message and status code.
                if(callback != null) {
                    callback.onFailure(errorMessage, statusCode);
                }
            }
        }, adapter, YoutubeCommentItem.YoutubeCommentItemWrap.class);
    }

    @Override
    public void queryList(Callback<List<MusicComments>> callback, QueryParams adapter, Class<MusicComments> clazz) {

    }

    @Override
    public void cancel(String pojoId) {

    }

    @Override
    public void cancelAll() {

    }
}
