/*
 * Fetches update information for the installed build and hands APK paths or links to the
 * installer. One eagerly created instance owns a single UpdateInfoCache. fetchUpdateInfo queries
 * that cache with the app's own versionCode, and results reach the caller only through the
 * supplied callback.
 */
package com.tellevel.swingmusic.g.remote;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tellevel.advertisementlib.util.ApkInstaller;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.swingmusic.constants.ServerUrls;
import com.tellevel.swingmusic.config.UpdateInfoCache;
import com.tellevel.swingmusic.pojo.config.UpdateInfo;

public class RemoteUpdateApi {
    private static RemoteUpdateApi INSTANCE = new RemoteUpdateApi();

    UpdateInfoCache api;
    public static RemoteUpdateApi getInstance() {
        return INSTANCE;
    }


    private RemoteUpdateApi() {
        api = new UpdateInfoCache();
    }

    /**
     * Reads the installed versionCode, filters the query by it and uses the endpoint constant as
     * the table name. If the package lookup fails, the error is only printed and the callback is
     * never invoked.
     */
    public void fetchUpdateInfo(Context context,Callback<UpdateInfo> callback) {
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int versionCode = pInfo.versionCode;
            QueryParams params = new QueryParams();
            params.addWhere("versionCode", versionCode);
            params.setTableName(ServerUrls.ApiEndpoints.queryUpdateInfoUrl);
            api.queryList(callback,params,UpdateInfo.class);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void openLink(Context context,String url){
        ApkInstaller.install(context,url);
    }

}
