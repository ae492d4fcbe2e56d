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
 * Music source that reads the files of a local storage directory.
 */
public class LocalMusicSource extends BaseMusicSource {

    @Override
    public void removeData(Object o, ResponseStatus callback) {
        // Unchecked cast: a non-Music argument throws ClassCastException.
        removeMusic((Music) o, callback);
    }

    @Override
    public void getData(ResponseStatus<Music> callback, PojoCallbackAdapter dataCondition, Class<Music> cls) {

    }

    public void removeMusic(Music message, ResponseStatus<Music> callback) {

    }

    @Override
    public void addData(Music video, ResponseStatus<Music> callback) {
    }

    @Override
    public void getDataList(ResponseStatus<List<Music>> callback, PojoCallbackAdapter dataCondition, Class<Music> cls) {
        // Reads the video directory in modification order. Missing or unparsable files are
        // skipped.
        List<String> pathList =   FileUtils.listPathsByModified(StorageDirs.getVideoDir());
        List<Music> mList = new ArrayList<>();
        // A null or empty listing still reports success with an empty list.
        if (pathList != null && pathList.size() > 0) {
            for (String path : pathList) {
                File file = new File(path);
                if (file.exists()) {
                    Music md = DownloadedMusicRepository.parseMusicFile(file, 0);
                    if (md != null) {
                        // Format type 0 here must match getOrMap so deletion parses files the same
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
    public void setTag(String tag) {

    }

    @Override
    public void reset() {

    }

    @Override
    protected List<String> getWhereMap() {
        // Same directory as getDataList, so deletion searches exactly the files this source lists.
        return FileUtils.listPaths(StorageDirs.getVideoDir());
    }

    @Override
    protected int getOrMap() {
        return 0;
    }
}
