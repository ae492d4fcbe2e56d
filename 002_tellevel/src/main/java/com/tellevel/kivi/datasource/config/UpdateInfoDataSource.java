/*
 * Loads one UpdateInfo, preferring a local JSON file in external cache storage and falling back to
 * the inherited network query. queryOne reads the file when it exists and was modified less than
 * maxAgeMillis ago. Otherwise, or when reading fails, it passes an UpdateInfoWriteCallback to the
 * base query, which hands on the result and rewrites the file. clearCache deletes the file, so the
 * next queryOne goes to the network.
 */
package com.tellevel.kivi.datasource.config;

import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.datasource.AbstractDataSource;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.heroescapelib.device.StorageDirs;
import com.tellevel.kivi.pojo.config.UpdateInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class UpdateInfoDataSource extends AbstractDataSource<UpdateInfo> {

    private String cacheDir = null;
    private String fileName = "updateInfo.json";
    /**
     * This is 86,400,000 ms, so a file last modified 24 hours ago or more counts as expired.
     */
    private long   maxAgeMillis = 86400000L;

    public UpdateInfoDataSource() {
        this.cacheDir = StorageDirs.getExternalCacheDir(AppContext.getInstance().context);
    }

    @Override
    public void queryOne(Callback<UpdateInfo> callback, QueryParams params, Class<UpdateInfo> clz) {
        File usedCacheFile = new File(cacheDir + "/" + fileName);
        long timestamp = System.currentTimeMillis();
        if (usedCacheFile.exists() && timestamp - usedCacheFile.lastModified() < maxAgeMillis) {  // 如果缓存文件存在而且没有过期
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(usedCacheFile));
                String line;
                String jsonString = "";
                while ((line = reader.readLine()) != null) {
                    // Lines are joined without their line breaks before parsing.
                    jsonString += line;
                }
                // 从缓存中读取的是对象转换的JSON字符串
                UpdateInfo updateInfo = parseObject(jsonString, UpdateInfo.class);
                if (callback != null) {
                    callback.onSuccess(updateInfo);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A read failure is handled like a missing file: the query goes to the network and
                // the file is rewritten. Only IOException is caught here, so an exception thrown
                // while parsing leaves this method.
                super.queryOne(new UpdateInfoWriteCallback(this, callback, usedCacheFile), params, clz);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {    // 如果缓存文件不存在或过期
            super.queryOne(new UpdateInfoWriteCallback(this, callback, usedCacheFile), params, clz);
        }
    }

    /**
     * 清除缓存文件
     */
    public void clearCache() {
        File usedCacheFile = new File(cacheDir + "/" + fileName);
        if (usedCacheFile.exists())
            usedCacheFile.delete();
    }

}
