/*
 * Queries YouTube Data API comment threads through the generic AbstractDataSource. queryList fills
 * in the resource, parts, order and key on the adapter before delegating. The base class then uses
 * checkStatus, getDataArray and getOthers on each response.
 */
package com.tellevel.swingmusic.search;

import com.tellevel.heroescapelib.datasource.AbstractDataSource;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.extractor.YoutubeAuthManager;
import com.tellevel.swingmusic.pojo.youtubedata.YoutubeCommentItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentThreadCache extends AbstractDataSource<YoutubeCommentItem.YoutubeCommentItemWrap> {
    public CommentThreadCache() {

    }

    @Override
    protected boolean checkStatus(JSONObject updateObject, Callback callback) {
        // Every response is accepted, so errors surface only through the parsing steps.
        return true;
    }

    @Override
    protected JSONArray getDataArray(JSONObject object) {

        JSONArray jsonArray = null;

        try {
            // A response without items prints the exception and yields null.
            jsonArray = object.getJSONArray("items");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonArray;
    }

    @Override
    protected String[] getOthers(JSONObject object) {
        String[] ab = null;
        try {
            // When nextPageToken is absent, as on the last page, getString throws and null is
            // returned.
            ab = new String[]{object.getString("nextPageToken")};
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ab;
    }

    @Override
    public void queryOne(Callback<YoutubeCommentItem.YoutubeCommentItemWrap> callback, QueryParams adapter, Class<YoutubeCommentItem.YoutubeCommentItemWrap> clazz) {

    }

    @Override
    public void queryList(Callback<List<YoutubeCommentItem.YoutubeCommentItemWrap>> callback, QueryParams adapter, Class<YoutubeCommentItem.YoutubeCommentItemWrap> clazz) {
        // With a null adapter nothing is set, and null is passed on to the base class as is.
        if(adapter != null) {
            adapter.setTableName("https://www.googleapis.com/youtube/v3/commentThreads");
            // Asks for both snippet and replies, which CommentsCache needs to build each top
            // comment with its replies.
            adapter.addWhere("part", "snippet,replies");
            adapter.addWhere("order", "relevance");
            // Uses the key at index 1 of YoutubeAuthManager.
            adapter.addWhere("key", YoutubeAuthManager.getApiKey(1));
        }
        super.queryList(callback, adapter, clazz);
    }
}
