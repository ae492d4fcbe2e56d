/*
 * Typed comment data source for MusicComments with caching off. Insert and both queries set the
 * inherited url before calling the base method, and the list and single queries share one
 * endpoint. Update and delete are not overridden, so they leave url as the last call on this
 * instance set it.
 */
package com.tellevel.kivimusicplayer.media.comment;

import com.tellevel.heroescapelib.datasource.AbstractDataSource;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.kivimusicplayer.pojo.comment.MusicComments;

import java.util.List;

/**
 * 评论对象访问控件
 */
public class MusicCommentRequest extends AbstractDataSource<MusicComments> {

	public MusicCommentRequest() {
		cacheEnabled = false;
	}

	@Override
	public void insert(MusicComments object, Callback<MusicComments> callback) {
		url = "http://api.player.example/PlayerApi//comment/addCommentToMusic";
		super.insert(object, callback);
	}

	@Override
	public void queryList(Callback<List<MusicComments>> callback, QueryParams params,
			Class<MusicComments> clazz) {
		url = "http://api.player.example/PlayerApi//comment/queryMusicComments";
		super.queryList(callback, params, clazz);
	}

	@Override
	public void queryOne(Callback<MusicComments> callback, QueryParams params,
			Class<MusicComments> clazz) {
		url = "http://api.player.example/PlayerApi//comment/queryMusicComments";
		super.queryOne(callback, params, clazz);
	}

}
