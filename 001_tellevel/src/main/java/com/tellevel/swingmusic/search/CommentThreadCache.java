package com.tellevel.swingmusic.search;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.PojoCallbackAdapter;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.swingmusic.keys.ApiKeyProvider;
import com.tellevel.swingmusic.pojo.youtubedata.YoutubeCommentItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches YouTube commentThreads with snippet and replies, ordered by relevance.
 */
public class CommentThreadCache extends Callback<YoutubeCommentItem.YoutubeCommentItemWrap> {
    public CommentThreadCache() {

    }

    @Override
    protected boolean isResponseValid(JSONObject updateObject, ResponseStatus callback) {
        // Every response is accepted as valid.
        return true;
    }

    @Override
    protected JSONArray extractItems(JSONObject object) {

        JSONArray jsonArray = null;

        try {
            jsonArray = object.getJSONArray("items");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonArray;
    }

    @Override
    protected String[] extractPageTokens(JSONObject object) {
        String[] ab = null;
        try {
            // getString throws when nextPageToken is absent, so the last page yields null instead
            // of an array.
            ab = new String[]{object.getString("nextPageToken")};
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ab;
    }

    @Override
    public void queryOne(ResponseStatus<YoutubeCommentItem.YoutubeCommentItemWrap> callback, PojoCallbackAdapter adapter, Class<YoutubeCommentItem.YoutubeCommentItemWrap> clazz) {

    }

    @Override
    public void queryList(ResponseStatus<List<YoutubeCommentItem.YoutubeCommentItemWrap>> callback, PojoCallbackAdapter adapter, Class<YoutubeCommentItem.YoutubeCommentItemWrap> clazz) {
        // With a null adapter, the base query runs without this URL or these parameters.
        if(adapter != null) {
            adapter.setUrl("https://www.googleapis.com/youtube/v3/commentThreads");
            adapter.addParam("part", "snippet,replies");
            adapter.addParam("order", "relevance");
            // Uses the key at index 1 of ApiKeyProvider.
            adapter.addParam("key", ApiKeyProvider.getInstance().getApiKeyByIndex(1));
        }
        super.queryList(callback, adapter, clazz);
    }
}
