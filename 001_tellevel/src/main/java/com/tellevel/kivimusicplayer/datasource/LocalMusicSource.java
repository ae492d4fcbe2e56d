/*
 * Lists music by scanning the directory from StorageDirs.getVideoDir, in the order
 * FileUtils.listPathsByModified returns. Each existing file is parsed with format type 0, and each
 * result is tagged with that type. The same directory and format type feed BaseMusicSource's file
 * deletion. The single-item, insert, removal and cancel operations do nothing.
 */
package com.tellevel.kivimusicplayer.datasource;

import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.device.FileUtils;
import com.tellevel.heroescapelib.device.StorageDirs;
import com.tellevel.kivimusicplayer.api.MusicFileNames;
import com.tellevel.kivimusicplayer.pojo.Music;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Music source that reads the files of a local storage directory.
 */
public class LocalMusicSource extends BaseMusicSource {

    /**
     * delete routes to removeMusic, which does nothing; file deletion lives in
     * BaseMusicSource.deleteMusic.
     */
    @Override
    public void delete(Music o, Callback callback) {
        removeMusic((Music) o, callback);
    }

    @Override
    public void queryOne(Callback<Music> callback, QueryParams dataCondition, Class<Music> cls) {

    }

    public void removeMusic(Music message, Callback<Music> callback) {

    }

    @Override
    public void insert(Music video, Callback<Music> callback) {
    }

    @Override
    public void queryList(Callback<List<Music>> callback, QueryParams dataCondition, Class<Music> cls) {
        List<String> pathList =   FileUtils.listPathsByModified(StorageDirs.getVideoDir());
        List<Music> mList = new ArrayList<>();
        // A null or empty listing skips the loop, but the callback still gets success with an
        // empty list, never a failure.
        if (pathList != null && pathList.size() > 0) {
            for (String path : pathList) {
                File file = new File(path);
                // Paths whose file no longer exists, and files for which the parser returns null,
                // are left out.
                if (file.exists()) {
                    Music md = MusicFileNames.parseMusicFile(file, 0);
                    if (md != null) {
                        // Format type 0 here must match getFormatType so deletion parses files the same
                        // way.
                        md.setFormatType(0);
                        mList.add(md);
                    }
                }
            }
            if (callback != null) {
                callback.onSuccess(mList);
            }
        } else {
            if (callback != null) {
                callback.onSuccess(mList);
            }
        }
    }

    @Override
    public void cancel(String tag) {

    }

    @Override
    public void cancelAll() {

    }

    @Override
    protected List<String> getFilePaths() {
        // Same directory as queryList, so deletion searches exactly the files this source lists.
        return FileUtils.listPaths(StorageDirs.getVideoDir());
    }

    @Override
    protected int getFormatType() {
        return 0;
    }
}
