package com.tellevel.kivimusicplayer.data.comment;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.PojoCallbackAdapter;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.kivimusicplayer.api.ApiUrls;
import com.tellevel.kivimusicplayer.pojo.comment.MusicComments;

/**
 * Queries a music's comments with a callback typed to MusicComments.
 */
public class MusicCommentService extends Callback<MusicComments> {

    @Override
    public void query(ResponseStatus<MusicComments> callback, PojoCallbackAdapter params, Class<MusicComments> clazz) {
        // The endpoint name is the same as in CommentService.query, but this path string begins
        // with "/".
        url = ApiUrls.API_BASE_URL + "/comment/queryMusicComments";

        super.query(callback, params, clazz);
    }
}
