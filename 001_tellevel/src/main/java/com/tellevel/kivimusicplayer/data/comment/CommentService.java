package com.tellevel.kivimusicplayer.data.comment;

import android.text.TextUtils;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.PojoCallbackAdapter;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.heroescapelib.pojo.HttpPojo;
import com.tellevel.kivimusicplayer.api.ApiUrls;
import com.tellevel.kivimusicplayer.pojo.comment.Comment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client for the comment endpoints. Each call writes the shared url field before delegating, so
 * two calls in flight on one instance can overwrite each other's endpoint.
 */
public class CommentService extends Callback {

    /**
     * The insert and update overloads all cast to Comment; any other payload type throws
     * ClassCastException.
     */
    @Override
    public void insert(HttpPojo data, ResponseStatus callback) {
        addComment((Comment) data, callback);
    }

    @Override
    public void insert(Object params, ResponseStatus callback) {
        addComment((Comment) params, callback);
    }

    @Override
    public void update(HttpPojo data, ResponseStatus callback) {

        praiseComment((Comment) data, callback);
    }

    @Override
    public void update(Object params, ResponseStatus callback) {
        praiseComment((Comment) params, callback);
    }


    public CommentService() {
        // Responses from this service are not cached.
        cacheable = false;
    }

    public void addComment(Comment data, ResponseStatus<Comment> callback) {

        // Set before delegating so that this request uses this endpoint.
        url = ApiUrls.API_BASE_URL + "comment/addCommentToMusic";

        super.insert(data, callback);
    }

    public void praiseComment(Comment data, ResponseStatus<Comment> callback) {
        url = ApiUrls.API_BASE_URL + "comment/praiseComment";

        super.update(data, callback);
    }

    @Override
    public void queryList(ResponseStatus callback, PojoCallbackAdapter params, Class clazz) {

        url = ApiUrls.API_BASE_URL + "comment/queryComments";

        super.queryList(callback, params, clazz);
    }

    @Override
    public void query(ResponseStatus callback, PojoCallbackAdapter params, Class clazz) {
        url = ApiUrls.API_BASE_URL + "comment/queryMusicComments";

        super.query(callback, params, clazz);
    }


    @Override
    protected String[] parseMessages(JSONObject json) {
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
