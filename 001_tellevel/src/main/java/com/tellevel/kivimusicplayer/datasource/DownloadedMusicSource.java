/*
 * Turns the downloaded audio files into Music objects. queryList reads the paths of the album
 * audio directory, parses each existing file through MusicFileNames.parseMusicFile and hands the
 * list to the callback. getFilePaths and getFormatType give BaseMusicSource the same directory and
 * the same format type 1.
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

public class DownloadedMusicSource extends BaseMusicSource {

    @Override
    public void queryOne(Callback<Music> callback, QueryParams dataCondition, Class<Music> cls) {

    }

    public void removeMusic(Music message, Callback<Music> callback) {

    }

    @Override
    public void insert(Music data, Callback<Music> callback) {

    }

    @Override
    public void queryList(Callback<List<Music>> callback, QueryParams dataCondition, Class<Music> cls) {
        // The sorted listing decides the order of the list handed to the callback.
        List<String> pathList =   FileUtils.listPathsByModified(StorageDirs.getAlbumAudioDir());
        List<Music> mList = new ArrayList<>();
        // Both branches call onSuccess, so a null or empty listing gives an empty list, not a
        // failure, and the callback runs on the calling thread before queryList returns.
        if (pathList != null && pathList.size() > 0) {
            for (String path : pathList) {
                File file = new File(path);
                if (file.exists()) {
                    // Music type 1 puts the path in the public audio directory; a null result
                    // means the name did not split into four ^~^ parts, and that file is left out.
                    Music md = MusicFileNames.parseMusicFile(file, 1);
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
    public void delete(Music o, Callback callback) {
        // Forwards to removeMusic, the only place where deletion is handled.
        removeMusic((Music) o, callback);
    }

    @Override
    public void cancel(String tag) {

    }

    @Override
    public void cancelAll() {

    }

    @Override
    protected List<String> getFilePaths() {
        // Unsorted listing of the same directory that queryList reads. deleteMusic scans it to
        // find the file to remove.
        return FileUtils.listPaths(StorageDirs.getAlbumAudioDir());
    }

    @Override
    protected int getFormatType() {
        // Same value as the format type used in queryList.
        return 1;
    }
}
