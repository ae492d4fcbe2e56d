/*
 * Fetches playlists from the server's user playlist endpoint and, by default, sends each list
 * query with the logged-in user's id and token.
 */
package com.tellevel.kivimusicplayer.datasource;

import com.tellevel.heroescapelib.core.account.SessionManager;
import com.tellevel.heroescapelib.datasource.AbstractDataSource;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.heroescapelib.pojo.User;
import com.tellevel.kivimusicplayer.api.ApiUrls;
import com.tellevel.kivimusicplayer.pojo.PlayList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Provides a data source for {@link com.tellevel.kivimusicplayer.pojo.PlayList}
 * using the server api
 */
public class RemotePlayListSource extends AbstractDataSource<PlayList> {

    /**
     * Sent with queries that bring no params of their own; null without a logged-in user.
     */
    private QueryParams queryParams;

    public RemotePlayListSource() {
        super();

        url = ApiUrls.PlaylistEndpoints.USER_PLAYLIST;
        // The session user is read once, here, so the default params reflect whoever was logged in
        // when this source was built.
        User user = SessionManager.getInstance().getUser();
        if (user != null) {
            queryParams = new QueryParams();
            Map<String, Object> whereMap = new HashMap<>();
            whereMap.put("userId", user.getUserId());
            whereMap.put("tokenValue", user.getTokenValue());
            queryParams.setWhereMap(whereMap);
        }
    }

    @Override
    public void queryList(Callback<List<PlayList>> callback, QueryParams params, Class<PlayList> clazz) {
        // Params from the caller take priority. Null params fall back to the user defaults, which
        // are themselves null when no user was logged in.
        super.queryList(callback, params != null ? params : queryParams, clazz);
    }
}
