/*
 * Data source that sends a PushToken to the URL held in the static uploadUrl, which
 * MessageBird.setUserTokenUploadUrl sets.
 */
package com.tellevel.messagerbird.upload;

import android.text.TextUtils;

import com.tellevel.heroescapelib.datasource.AbstractDataSource;
import com.tellevel.messagerbird.model.PushToken;

public class UserTokenUploader extends AbstractDataSource<PushToken> {
    public static String uploadUrl;

    public UserTokenUploader() {
        if (TextUtils.isEmpty(uploadUrl)) {
            throw new IllegalStateException("uploadUrl is null,please call MessageBird.setUserTokenUploadUrl before use it");
        }
        // Copied into the inherited url field at construction, so later changes to uploadUrl don't
        // affect this uploader.
        url = uploadUrl;
    }
}
