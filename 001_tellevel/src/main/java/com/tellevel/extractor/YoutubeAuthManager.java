package com.tellevel.extractor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.device.Logger;

/**
 * The YouTube Data API keys. They are a setting of the installed app, not part of the code: the
 * manifest's application meta-data KEYS_META_DATA holds them, separated by commas. Requests name
 * a key by index (search 0, playlist items and comments 1, playlists 2) so that each can use its
 * own quota; with fewer keys the indexes wrap around. With no key set, getApiKey returns "" and
 * the API answers with an error, upon which the callers read the YouTube pages instead.
 */
public class YoutubeAuthManager {
    private static final String TAG = YoutubeAuthManager.class.getSimpleName();

    public static final String KEYS_META_DATA = "com.tellevel.extractor.YOUTUBE_API_KEYS";

    private static String[] apiKeys;

    public static String getApiKey(int index) {
        String[] keys = getApiKeys();
        if (keys.length == 0) {
            return "";
        }
        return keys[Math.abs(index) % keys.length];
    }

    private static synchronized String[] getApiKeys() {
        if (apiKeys == null) {
            String value = null;
            Context context = AppContext.getInstance().context;
            if (context != null) {
                try {
                    ApplicationInfo info = context.getPackageManager()
                            .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    Bundle metaData = info.metaData;
                    value = metaData == null ? null : metaData.getString(KEYS_META_DATA);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            if (TextUtils.isEmpty(value)) {
                Logger.info(TAG, "no YouTube Data API key set (" + KEYS_META_DATA + ")");
                // read again next time: the context may not be set yet
                return new String[0];
            }
            apiKeys = value.trim().split("\\s*,\\s*");
        }
        return apiKeys;
    }
}
