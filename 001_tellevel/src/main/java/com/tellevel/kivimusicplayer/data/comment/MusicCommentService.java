package com.tellevel.kivimusicplayer.data.comment;

import com.tellevel.heroescapelib.datasource.AbstractDataSource;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.kivimusicplayer.api.ApiUrls;
import com.tellevel.kivimusicplayer.pojo.comment.MusicComments;

/**
 * Queries a music's comments with a callback typed to MusicComments.
 */
public class MusicCommentService extends AbstractDataSource<MusicComments> {

    @Override
    public void queryOne(Callback<MusicComments> callback, QueryParams params, Class<MusicComments> clazz) {
        // The endpoint name is the same as in CommentService.queryOne, but this path string begins
        // with "/".
        url = ApiUrls.API_BASE_URL + "/comment/queryMusicComments";

        super.queryOne(callback, params, clazz);
    }
}
