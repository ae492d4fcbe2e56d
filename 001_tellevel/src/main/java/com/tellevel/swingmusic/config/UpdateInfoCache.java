/*
 * Callback for update info that carries the update-info query endpoint as its url, which is set
 * once when the object is constructed.
 */
package com.tellevel.swingmusic.config;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.swingmusic.constants.ServerUrls;
import com.tellevel.swingmusic.pojo.config.UpdateInfo;

public class UpdateInfoCache  extends Callback<UpdateInfo> {
    public UpdateInfoCache() {
        this.url = ServerUrls.ApiEndpoints.configQueryUpdateInfoUrl;
    }
}
