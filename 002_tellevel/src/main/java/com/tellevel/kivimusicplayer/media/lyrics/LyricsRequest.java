/*
 * Lyrics data source that overrides response handling. checkStatus accepts only a code of 200 and
 * reports any other code to the callback with the server message, and parseData hands back the
 * whole root object as the data.
 */
package com.tellevel.kivimusicplayer.media.lyrics;

import com.tellevel.heroescapelib.datasource.AbstractDataSource;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.kivimusicplayer.pojo.lyrics.Lyrics;

import org.json.JSONObject;

public class LyricsRequest extends AbstractDataSource<Lyrics> {
    private static final String TAG = LyricsRequest.class.getSimpleName();

    @Override
    protected boolean checkStatus(JSONObject root, Callback callback) {
        // Starts false, so any exception, such as a missing or non-integer code, rejects the
        // response without calling onFailure.
        boolean result = false;
        try {
            int statusCode = root.getInt("code");

            if (statusCode != 200) {
                if (callback != null) {
                    // If msg is missing, getString throws before the log line and onFailure, so
                    // false is returned with no failure reported; with a null callback a non-200
                    // code is rejected without logging.
                    String msg = root.getString("msg");
                    Logger.warn(TAG, "statusCode:" + statusCode + " msg:" + msg);
                    callback.onFailure(msg, statusCode);
                }
            } else {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected JSONObject parseData(JSONObject jsonRoot) {
        return jsonRoot;
    }


}
