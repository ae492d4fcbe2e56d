/*
 * Loads and posts comments for music and videos through two remote services: queryApi returns the
 * bundled newest and wonderful comments, and actionApi serves comment lists, publishing and
 * praise. Each loaded comment gets its Music attached, which praiseComment later reads to send the
 * music id. Paging state lives in the caller's ResponseStatus and is advanced inside the success
 * callbacks, so the same object must be passed back for the next page. Video comments use a data
 * source class from MusicPlayerConfig that is instantiated by reflection on every call.
 */
package com.tellevel.kivimusicplayer.playlist.comment;

import com.tellevel.heroescapelib.core.account.SessionManager;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.heroescapelib.pojo.User;
import com.tellevel.kivimusicplayer.MusicPlayerConfig;
import com.tellevel.kivimusicplayer.api.ApiUrls;
import com.tellevel.kivimusicplayer.data.comment.CommentService;
import com.tellevel.kivimusicplayer.data.comment.MusicCommentService;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.comment.Comment;
import com.tellevel.kivimusicplayer.pojo.comment.MusicComments;

import java.util.List;

public class CommentManager {
    /**
     * Created eagerly and returned by getInstance, but the constructor is public, so code may also
     * build separate managers, each with its own two services.
     */
    private static CommentManager instance = new CommentManager();

    public static CommentManager getInstance() {
        return instance;
    }

    /**
     * Used only by getMusicComments, to fetch the combined MusicComments bundle.
     */
    private MusicCommentService queryApi;

    /**
     * Used for comment lists, adding, praising and cancelling praise, with endpoints chosen by
     * setting the table name to a full URL.
     */
    private CommentService actionApi;

    public CommentManager() {
        queryApi = new MusicCommentService();
        actionApi = new CommentService();
    }

    public void getMusicComments(final Music music, final Callback<MusicComments> callback) {
        final QueryParams params = new QueryParams();
        if (music != null) {
            // A positive local id selects the musicId filter, and otherwise the music's getMusicId
            // value is sent as videoId. A null music sends no filter at all.
            if (music.getId() > 0) {
                params.addWhere("musicId", music.getId());
            } else {
                params.addWhere("videoId", music.getMusicId());
            }
        }
        queryApi.queryOne(new Callback<MusicComments>() {
            @Override
            public void onSuccess(MusicComments result, String[] warnings) {
                handleComments(result, warnings);
            }

            public void handleComments(MusicComments result, String... warnings) {
                List<Comment> newestComments = result.getNewestComments();
                List<Comment> wonderfulComments = result.getWonderfulComments();
                if (newestComments != null && newestComments.size() > 0) {
                    for (Comment item : newestComments) {
                        // Attaching the music lets praiseComment add the musicId later. Both lists
                        // are handled the same way, and empty or null lists are skipped.
                        item.setMusic(music);
                    }
                }
                if (wonderfulComments != null && wonderfulComments.size() > 0) {
                    for (Comment item : wonderfulComments) {
                        item.setMusic(music);
                    }
                }
                if (callback != null) {
                    callback.onSuccess(result, warnings);
                }
            }

            @Override
            public void onFailure(String status, int errorCode) {
                if (callback != null) {
                    callback.onFailure(status, errorCode);
                }
            }
        }, params, MusicComments.class);
    }

    public void getNewerComments(final Music music, final Callback<List<Comment>> callback, final ResponseStatus params) {
        final QueryParams baseParams = new QueryParams();
        // The cursor value is sent as the createTime filter. Music must not be null here, unlike
        // in getMusicComments.
        baseParams.addWhere("createTime", params.getValue());
        if (music.getId() > 0) {
            baseParams.addWhere("musicId", music.getId());
        } else {
            baseParams.addWhere("videoId", music.getMusicId());
        }
        actionApi.queryList(new Callback<List<Comment>>() {
            @Override
            public void onSuccess(List<Comment> result, String[] warnings) {
                handleList(result, warnings);
            }

            public void handleList(List<Comment> result, String... warnings) {
                if (result != null && result.size() > 0) {
                    // The id of the last returned comment is stored as a string in params, and the
                    // next call sends it as createTime. An empty or null result leaves the cursor
                    // unchanged.
                    Comment index = result.get(result.size() - 1);
                    params.setValue(String.valueOf(index.getId()));
                    for (Comment item : result) {
                        item.setMusic(music);
                    }
                }

                if (callback != null) {
                    callback.onSuccess(result, warnings);
                }
            }

            @Override
            public void onFailure(String message, int errorCode) {
                if (callback != null) {
                    callback.onFailure(message, errorCode);
                }
            }
        }, baseParams, Comment.class);
    }

    /**
     * 获取分页评论
     *
     * @param music    音乐，目前用于生成评论的来源键值
     * @param callback 回调
     * @param params   查询参数，用于返回查询的偏移值
     */
    public void getCommentsByPage(final Music music, final Callback<List<Comment>> callback, final ResponseStatus params) {
        QueryParams baseParams = new QueryParams();
        // The page index comes from the count in params, so a fresh ResponseStatus with count 0
        // requests the first page.
        baseParams.addWhere("pageIndex", params.getCount());
        if (music.getId() > 0) {
            baseParams.addWhere("musicId", music.getId());
        } else {
            baseParams.addWhere("videoId", music.getMusicId());
        }
        // The request goes to the comments-with-praise-count endpoint by using its full URL as the
        // table name.
        baseParams.setTableName(ApiUrls.API_BASE_URL + "comment/queryCommentsWithPraiseNum");
        actionApi.queryList(new Callback<List<Comment>>() {
            @Override
            public void onSuccess(List<Comment> result, String[] warnings) {
                handleList(result, warnings);
            }

            public void handleList(List<Comment> result, String... warnings) {
                if (result != null && result.size() > 0) {
                    // Only a non-empty page advances the count. With count 0 and 20 comments
                    // returned, count becomes 1 and the next call asks for pageIndex 1. An empty
                    // page keeps count 0, so a repeat call asks for page 0 again.
                    params.setCount(params.getCount() + 1);
                    for (Comment item : result) {
                        item.setMusic(music);
                    }
                }

                if (callback != null) {
                    callback.onSuccess(result, warnings);
                }
            }

            @Override
            public void onFailure(String message, int errorCode) {
                if (callback != null) {
                    callback.onFailure(message, errorCode);
                }
            }
        }, baseParams, Comment.class);
    }


    /**
     * 提交评论
     *
     * @param comment  评论内容
     * @param callback 回调
     */
    public void publishComment(final Comment comment, final Callback<Comment> callback) {
        actionApi.addComment(comment, new Callback<Comment>() {
            @Override
            public void onSuccess(Comment result, String[] warnings) {
                handleAdded(result, warnings);
            }

            public void handleAdded(Comment result, String... warnings) {
                // The service returns the new comment id as the first warning, and it must be a
                // decimal long because Long.parseLong throws NumberFormatException otherwise.
                // Without warnings, the id on result is left as it was.
                if (warnings != null && warnings.length > 0) {
                    long id = Long.parseLong(warnings[0]);
                    result.setId(id);
                }
                if (callback != null) {
                    callback.onSuccess(result, warnings);
                }
            }

            @Override
            public void onFailure(String message, int errorCode) {
                if (callback != null) {
                    callback.onFailure(message, errorCode);
                }
            }
        });
    }


    /**
     * 发送评论点赞
     *
     * @param comment  评论内容
     * @param callback 回调
     */
    public void praiseComment(Comment comment, Callback<Comment> callback) {
        QueryParams params = new QueryParams();
        params.setTableName(ApiUrls.API_BASE_URL + "comment/praiseComment");
        // musicId is sent only when the comment was loaded through a method that attaches music,
        // and userId only when a session user exists.
        if (comment.getMusic() != null) {
            params.addWhere("musicId", comment.getMusic().getId());
        }
        // The praise request identifies the comment by the key id, while cancelPraise uses
        // commentId.
        params.addWhere("id", comment.getId());
        User user = SessionManager.getInstance().getUser();
        if (user != null) {
            params.addWhere("userId", user.getUserId());
        }
        actionApi.updateByParams(params, callback);
    }

    /**
     * 取消评论点赞
     *
     * @param comment  评论内容
     * @param callback 回调
     */
    public void cancelPraise(Comment comment, Callback<Comment> callback) {
        if (comment == null) {
            // A null comment is answered here with code -1, and the callback itself must not be
            // null because it is called without a check.
            callback.onFailure("comment cannot be null", -1);
        } else {
            QueryParams params = new QueryParams();
            params.addWhere("commentId", comment.getId());
            params.setTableName(ApiUrls.API_BASE_URL + "comment/cancelPraiseComment");
            // Cancelling sends only the comment id, with no user or music id.
            actionApi.updateByParams(params, callback);
        }
    }

    /**
     * 获取视频评论
     *
     * @param videoId  视频编号
     * @param callback 回调
     */
    public void getVideoComments(String videoId, Callback<MusicComments> callback) {
        try {
            // Always asks for page 0, and getVideoCommentsByToken fetches later pages.
            QueryParams params = new QueryParams();
            params.addWhere("videoId", videoId);
            params.addWhere("page", 0);
            // 通过反射获取评论Dao对象
            MusicPlayerConfig.commentClass.newInstance().queryOne(callback, params, MusicComments.class);
        } catch (InstantiationException e) {
            // If the configured class cannot be instantiated, the error is only printed and the
            // callback is never called.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取视频评论
     *
     * @param videoId   视频编号
     * @param pageToken 评论的分页编号
     * @param callback  回调
     */
    public void getVideoCommentsByToken(String videoId,
                                        final ResponseStatus pageToken,
                                        final Callback<List<Comment>> callback) {
        // As in getVideoComments, a new data source is created on each call through
        // Class.newInstance, so the configured class needs an accessible no-argument constructor.
        try {
            QueryParams params = new QueryParams();
            params.addWhere("videoId", videoId);
            // The page token is read from the value field and is not advanced here.
            params.addWhere("pageToken", pageToken.getValue());
            // 通过反射获取评论Dao对象
            MusicPlayerConfig.commentClass.newInstance().queryOne(new Callback<MusicComments>() {
                @Override
                public void onSuccess(MusicComments result, String[] warnings) {
                    handleComments(result, warnings);
                }

                public void handleComments(MusicComments result, String... warnings) {
                    // Only the newest comments are forwarded. When result is null the callback is
                    // not called, so the caller gets neither success nor failure.
                    if (result != null && callback != null) {
                        callback.onSuccess(result.getNewestComments(), warnings);
                    }
                }

                @Override
                public void onFailure(String status, int errorCode) {
                    if (callback != null) {
                        callback.onFailure(status, errorCode);
                    }
                }
            }, params, MusicComments.class);
        } catch (InstantiationException e) {
            // Instantiation errors are only printed here too, which leaves the callback
            // unanswered.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
