/*
 * Sends comment requests to the app's comment API. Each operation points the inherited url field
 * at one comment endpoint and then hands the call to the matching AbstractDataSource method, so
 * inserts go to the add-comment path and updates go to the praise path. Caching is switched off in
 * the constructor, and getOthers takes the "msg" text out of a response.
 */
package com.tellevel.kivimusicplayer.data.comment;

import android.text.TextUtils;

import com.tellevel.heroescapelib.datasource.AbstractDataSource;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.heroescapelib.pojo.HttpPojo;
import com.tellevel.kivimusicplayer.api.ApiUrls;
import com.tellevel.kivimusicplayer.pojo.comment.Comment;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentService extends AbstractDataSource {

    /**
     * Both insert overloads cast to Comment, so any other argument type throws ClassCastException
     * before a request is made.
     */
    public void insert(HttpPojo data, Callback callback) {
        addComment((Comment) data, callback);
    }

    @Override
    public void insert(Object params, Callback callback) {
        addComment((Comment) params, callback);
    }

    /**
     * Updates never edit a comment's fields; both overloads always go to the praise endpoint.
     */
    public void update(HttpPojo data, Callback callback) {

        praiseComment((Comment) data, callback);
    }

    @Override
    public void update(Object params, Callback callback) {
        praiseComment((Comment) params, callback);
    }


    public CommentService() {
        cacheEnabled = false;
    }

    public void addComment(Comment data, Callback<Comment> callback) {

        // The url is assigned on every call, because queryList, queryOne and praiseComment
        // reassign the same field for their own endpoints.
        url = ApiUrls.API_BASE_URL + "comment/addCommentToMusic";

        super.insert(data, callback);
    }

    public void praiseComment(Comment data, Callback<Comment> callback) {
        url = ApiUrls.API_BASE_URL + "comment/praiseComment";

        super.update(data, callback);
    }

    @Override
    public void queryList(Callback callback, QueryParams params, Class clazz) {

        url = ApiUrls.API_BASE_URL + "comment/queryComments";

        super.queryList(callback, params, clazz);
    }

    @Override
    public void queryOne(Callback callback, QueryParams params, Class clazz) {
        url = ApiUrls.API_BASE_URL + "comment/queryMusicComments";

        super.queryOne(callback, params, clazz);
    }


    /**
     * Returns the "msg" text as a one-element array. An empty message, or a response without "msg"
     * (the JSONException is caught), gives null.
     */
    @Override
    protected String[] getOthers(JSONObject json) {
        try {
            String errorMessage = json.getString("msg");
            if (!TextUtils.isEmpty(errorMessage)) {

                return new String[]{errorMessage};
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
