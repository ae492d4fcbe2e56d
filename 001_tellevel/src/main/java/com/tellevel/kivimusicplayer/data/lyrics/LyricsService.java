/*
 * Fetches lyrics, keeping the raw response whole and deciding success by a numeric "code" field.
 */
package com.tellevel.kivimusicplayer.data.lyrics;

import com.tellevel.heroescapelib.datasource.AbstractDataSource;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.kivimusicplayer.pojo.lyrics.Lyrics;

import org.json.JSONObject;

public class LyricsService extends AbstractDataSource<Lyrics> {

    private static final String TAG = LyricsService.class.getSimpleName();

    @Override
    protected JSONObject parseData(JSONObject json) {
        // Returns the response object unchanged as the data to parse.
        return json;
    }

    @Override
    protected boolean checkStatus(JSONObject json, Callback cb) {
        // Only code 200 gives true. Any other code logs "msg" and calls onFailure when cb is set.
        // A missing "code" or "msg" throws, is caught and returns false, and in that case
        // onFailure is skipped.
        boolean isOk = false;
        try {
            int statusCode = json.getInt("code");
            if (statusCode != 200) {
                if (cb != null) {
                    String errorMessage = json.getString("msg");
                    Logger.warn(TAG, "statusCode:" + statusCode + " msg:" + errorMessage);
                    cb.onFailure(errorMessage, statusCode);
                }
            } else {
                isOk = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return isOk;
    }
}
