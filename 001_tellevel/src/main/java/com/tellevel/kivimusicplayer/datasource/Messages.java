package com.tellevel.kivimusicplayer.datasource;

import com.tellevel.heroescapelib.datasource.PojoCallbackAdapter;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.heroescapelib.device.FileUtils;
import com.tellevel.heroescapelib.device.StorageDirs;
import com.tellevel.kivimusicplayer.media.DownloadedMusicRepository;
import com.tellevel.kivimusicplayer.pojo.Music;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Music source over the album audio directory. Every parsed item is tagged with format type 1.
 */
public class Messages extends BaseMusicSource {

    @Override
    public void getData(ResponseStatus<Music> callback, PojoCallbackAdapter dataCondition, Class<Music> cls) {

    }

    public void removeMusic(Music message, ResponseStatus<Music> callback) {

    }

    @Override
    public void addData(Music data, ResponseStatus<Music> callback) {

    }

    @Override
    public void getDataList(ResponseStatus<List<Music>> callback, PojoCallbackAdapter dataCondition, Class<Music> cls) {
        // Paths come in modification order and the result keeps that order. Files gone since
        // listing, or that parse to null, are dropped.
        List<String> pathList =   FileUtils.listPathsByModified(StorageDirs.getAlbumAudioDir());
        List<Music> mList = new ArrayList<>();
        // A null or empty listing still reports success, with an empty list rather than a failure.
        if (pathList != null && pathList.size() > 0) {
            for (String path : pathList) {
                File file = new File(path);
                if (file.exists()) {
                    Music md = DownloadedMusicRepository.parseMusicFile(file, 1);
                    if (md != null) {
                        md.setFormatType(1);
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
    public void removeData(Object o, ResponseStatus callback) {
        removeMusic((Music) o, callback);
    }

    @Override
    public void setTag(String tag) {

    }

    @Override
    public void reset() {

    }

    @Override
    protected List<String> getWhereMap() {
        // Unsorted listing of the same directory that getDataList reads. deleteMusic scans it to
        // find the file to remove.
        return FileUtils.listPaths(StorageDirs.getAlbumAudioDir());
    }

    @Override
    protected int getOrMap() {
        // Same value as the format type used in getDataList.
        return 1;
    }
}
