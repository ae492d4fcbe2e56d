/*
 * Maps the generic data-source operations onto comment endpoints with caching turned off. Insert
 * and update cast their argument to Comment and go through addComment and praiseComment. Each list
 * or single query first points the shared url field at its own endpoint and then calls the base
 * implementation. getOthers pulls an optional server message out of the response root.
 */
package com.tellevel.kivimusicplayer.media.comment;

import android.text.TextUtils;

import com.tellevel.heroescapelib.datasource.AbstractDataSource;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.heroescapelib.pojo.HttpPojo;
import com.tellevel.kivimusicplayer.pojo.comment.Comment;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentRequest extends AbstractDataSource {
	public CommentRequest() {
		cacheEnabled = false;
	}

	// generic inserts go to the add-comment endpoint
	@Override
	public void insert(Object pojo, Callback callback) {
		// An argument that is not a Comment throws ClassCastException here; the same holds for
		// update.
		addComment((Comment) pojo, callback);
	}

	// generic updates go to the praise endpoint
	@Override
	public void update(Object pojo, Callback callback) {
		praiseComment((Comment) pojo, callback);
	}

	public void addComment(Comment comment, Callback<Comment> callback) {
		// The url field is reused by every operation on this instance, so each method reassigns it
		// immediately before delegating.
		url = "http://api.player.example/PlayerApi/comment/addCommentToMusic";
		super.insert(comment, callback);
	}

	public void praiseComment(Comment comment, Callback<Comment> callback) {
		url = "http://api.player.example/PlayerApi/comment/praiseComment";
		super.update(comment, callback);
	}

	@Override
	public void queryList(Callback callback, QueryParams params, Class clazz) {
		url = "http://api.player.example/PlayerApi/comment/queryComments";
		super.queryList(callback, params, clazz);
	}

	@Override
	public void queryOne(Callback callback, QueryParams params, Class clazz) {
		url = "http://api.player.example/PlayerApi/comment/queryMusicComments";
		super.queryOne(callback, params, clazz);
	}

	@Override
	protected String[] getOthers(JSONObject root) {
		try {
			String msg = root.getString("msg");
			if (!TextUtils.isEmpty(msg)) {
				return new String[]{msg};
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
