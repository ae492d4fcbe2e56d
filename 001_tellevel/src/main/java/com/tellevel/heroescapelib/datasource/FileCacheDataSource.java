/*
 * Puts a disk cache in front of the AbstractDataSource query path. Each instance names one file in
 * the external cache directory, and queryOne and queryList answer from that file while it is
 * younger than timeout. Otherwise they query through the superclass, and when cacheResponse is
 * invoked the raw JSON is written back to the file. A static running total, currentCacheSize, is
 * measured at class load and adjusted on each write, and writes are skipped once it reaches
 * maxCacheSize. The static block reads AppContext's context, so setContext must have run before
 * this class is first used.
 */
package com.tellevel.heroescapelib.datasource;

import android.content.Context;
import android.text.TextUtils;

import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.device.FileUtils;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.device.StorageDirs;
import com.tellevel.heroescapelib.pojo.HttpPojo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

/**
 * 负责本地历史数据存取的请求获取操作
 */

public class FileCacheDataSource<T extends HttpPojo> extends AbstractDataSource<T> {
    /**
     * Serves a JSON file from the external cache dir while it is younger than timeout.
     * Otherwise it queries through the superclass and writes the raw response back.
     */
    private static final String tag = FileCacheDataSource.class.getSimpleName();

    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes, checked through deleteCache before every write.
     */
    private static long maxCacheSize = 100 * 1024 * 1024;//总的最大缓存容量
    /**
     * Shared by all instances; it is set from the directory size at class load and by
     * refreshCacheSize, and otherwise changed only by writeCacheFile.
     */
    private static long currentCacheSize = 0;//当前缓存容量

    //本地存储部分
    protected int timeout = 60 * 60 * 1000;// 单个文件的最大缓存时间 默认1h
    private boolean forceRefresh = false;//true:不读取本地，直接从网络获取
    protected String cacheDir = null;
    protected String cacheFileName;//本地缓存文件名

    static {
        currentCacheSize = FileUtils.getSize(StorageDirs.getExternalCacheDir(AppContext.getInstance().context));
        Logger.debug(tag, "currentCachedSize:" + currentCacheSize);
    }

    /**
     * Every instance stores into the same external cache directory, so cacheFileName alone tells
     * instances apart, and two instances with the same name share one file.
     */
    public FileCacheDataSource(String cacheFileName) {
        cacheDir = StorageDirs.getExternalCacheDir(AppContext.getInstance().context);
        this.cacheFileName = cacheFileName;
    }

    /**
     * 清空磁盘缓存目录并重新统计当前缓存容量
     */
    public static boolean refreshCacheSize(Context context) {
        // Deletes the whole cache directory, then remeasures it so currentCacheSize matches what
        // is left; the return value is whether the delete succeeded, not the new size.
        boolean deleteDir = FileUtils.deleteDirectory(StorageDirs.getExternalCacheDir(context));
        currentCacheSize = FileUtils.getSize(StorageDirs.getExternalCacheDir(AppContext.getInstance().context));
        Logger.debug(tag, "currentCachedSize:" + currentCacheSize);
        return deleteDir;
    }

    public static boolean deleteCache() {
        // True once the tracked total has reached the limit, and writeCacheFile then skips
        // writing; nothing here deletes files.
        return currentCacheSize >= maxCacheSize;
    }

    //----------------------------------FILE--------------------------------------

    public FileCacheDataSource setForceRefresh(boolean forceRefresh) {
        // Bypasses the cache for this and every later query on the instance, because the flag is
        // never reset here; returns this for chaining.
        this.forceRefresh = forceRefresh;
        return this;
    }

    /**
     * 根据cacheFileName(需配置)删除特定缓存夹下该文件
     */
    public FileCacheDataSource clearCacheFile() {
        File file = new File(cacheDir + "/" + cacheFileName);
        if (file.exists())
            file.delete();
        return this;
    }

    public FileCacheDataSource clearCacheDir() {
        File dir = new File(cacheDir);
        // A null from dir.list() means the path is not a readable directory, so the check guards
        // the loop over listFiles; a subdirectory is deleted only if it is empty, because
        // File.delete does not recurse.
        if (dir.exists() && dir.list() != null)
            for (File itemFile : dir.listFiles()) {
                if (itemFile.exists())
                    itemFile.delete();
            }
        return this;
    }

    @Override
    public void queryList(Callback<List<T>> callback, QueryParams dataProvider, final Class<T> genericityClass) {
        final File cacheFile = new File(cacheDir + "/" + cacheFileName);
        final long nowMillis = System.currentTimeMillis();
        // The tests short-circuit in order: readCacheList runs only for a fresh file, and when it
        // succeeds it has already delivered the result. Example: a file written 30 minutes ago is
        // 1,800,000 ms old, under the 3,600,000 ms default, so it is read; a parse failure still
        // falls through to super.queryList.
        if (forceRefresh || !cacheFile.exists() || nowMillis - cacheFile.lastModified() >= timeout || !readCacheList(callback, cacheFile, genericityClass)) {
            Logger.debug(tag, "load data from internet...");
            super.queryList(new CacheFallbackCallback(this, callback, cacheFile, genericityClass), dataProvider, genericityClass);
        } else {
            Logger.debug(tag, "load data from local path success");
        }
    }

    @Override
    public void queryOne(Callback<T> callback, QueryParams dataProvider, final Class<T> genericityClass) {
        final File cacheFile = new File(cacheDir + "/" + cacheFileName);
        final long nowMillis = System.currentTimeMillis();
        // Same freshness test as queryList, but readCacheFile parses a single object from the file
        // through parseData.
        if (forceRefresh || !cacheFile.exists() || nowMillis - cacheFile.lastModified() >= timeout || !readCacheFile(callback, cacheFile, genericityClass)) {
            super.queryOne(new PojoCallbackAdapter(this, callback, cacheFile, genericityClass), dataProvider, genericityClass);
        }
    }


    /**
     * 从文件路径读取内容到内存
     */
    boolean readCacheFile(Callback<T> callback, File cacheFile, Class<T> genericityClass) {
        // Returns true only when the whole file was read, parsed and passed to the callback; any
        // exception returns false, so the caller falls back to querying.
        boolean result = false;
        if (cacheFile.exists()) {
            BufferedReader bufferedReader = null;
            try {
                StringBuilder stringBuilder = new StringBuilder("");
                String line = null;
                bufferedReader = new BufferedReader(new FileReader(cacheFile));
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                T pojo = parseObject(parseData(new JSONObject(stringBuilder.toString())), genericityClass);
                if (callback != null)
                    callback.onSuccess(pojo);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bufferedReader != null)
                        bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    boolean readCacheList(Callback<List<T>> callback, File cacheFile, Class<T> genericityClass) {
        boolean result = false;
        if (cacheFile.exists()) {
            BufferedReader bufferedReader = null;
            try {
                StringBuilder stringBuilder = new StringBuilder("");
                String line = null;
                bufferedReader = new BufferedReader(new FileReader(cacheFile));
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                JSONObject jsonObject = new JSONObject(stringBuilder.toString());
                List<T> list = parseArray(getDataArray(jsonObject), genericityClass);
                // getOthers sees the same JSON object as getDataArray, so the extra fields also
                // come from the cached response.
                String[] theOtherField = getOthers(jsonObject);
                if (callback != null)
                    callback.onSuccess(list, theOtherField);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bufferedReader != null)
                        bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


    @Override
    protected void cacheResponse(String jsonString) {
        super.cacheResponse(jsonString);
        writeCacheFile(jsonString);
    }

    private void writeCacheFile(String jsonString) {

        //文件不存在  文件夹创建+文件夹下文件创建
        if (deleteCache()) {
            //如果此时currentCachedSize>=MaxCacheSize，直接返回，不存储
            Logger.info(tag, "currentCachedSize more than max cache size,do not write json to disc");
        } else if (!TextUtils.isEmpty(jsonString)) {
            // A null or empty string is never written, so a blank response leaves any older file
            // in place.
            File cacheFileTime = new File(cacheDir + "/" + cacheFileName);
            BufferedWriter bufferedWriter = null;
            try {
                // Creates the cache directory when it is missing, such as on the first write.
                if (!cacheFileTime.getParentFile().exists()) {
                    cacheFileTime.getParentFile().mkdirs(); //>>file->directory->path
                }
                // The old size is read before FileWriter truncates the file, so the total can be
                // adjusted by the difference.
                long oldFileSize = cacheFileTime.exists() ? FileUtils.getFileSize(cacheFileTime) : 0;
                bufferedWriter = new BufferedWriter(new FileWriter(cacheFileTime));
                bufferedWriter.write(jsonString);
                bufferedWriter.flush();
                //增加缓存大小
                long fileSize = FileUtils.getFileSize(cacheFileTime);
                // Example: replacing a 2,000-byte file with 3,000 bytes raises the total by 1,000;
                // a new file adds its full size, since oldFileSize is 0.
                Logger.debug(tag, "writeJsonToDiscCache fileSize:" + fileSize);
                // Adds the size of the file just written, less the size of the content it replaced.
                currentCacheSize = fileSize - oldFileSize + currentCacheSize;
                Logger.debug(tag, "currentCachedSize:" + currentCacheSize);
            } catch (IOException e) {
                // A failed write is only printed; the total stays unchanged because the adjustment
                // comes after the write.
                e.printStackTrace();
            } finally {
                try {
                    if (bufferedWriter != null)
                        bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
