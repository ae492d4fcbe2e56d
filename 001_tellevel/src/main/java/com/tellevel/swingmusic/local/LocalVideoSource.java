/*
 * Lists local videos from the studio directory as VideoInfo records, and every other data
 * operation is an empty override. queryList takes the paths from FileUtils.listPathsByModified and
 * skips any file that no longer exists. For each remaining file it fills in the path, duration and
 * file name, then hands the whole list to the callback before returning.
 */
package com.tellevel.swingmusic.local;

import com.tellevel.heroescapelib.datasource.AbstractDataRequest;
import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.device.FileUtils;
import com.tellevel.heroescapelib.pojo.VideoInfo;
import com.tellevel.kivimedialib.core.model.MediaInfo2;
import com.tellevel.kivimedialib.util.StorageDirs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalVideoSource extends AbstractDataRequest<VideoInfo> {
    @Override
    public void insert(VideoInfo pojo, Callback<VideoInfo> callback) {

    }

    @Override
    public void insertByParams(QueryParams adapter, Callback<VideoInfo> callback) {

    }

    @Override
    public void update(VideoInfo pojo, Callback<VideoInfo> callback) {

    }

    @Override
    public void updateByParams(QueryParams adapter, Callback<VideoInfo> callback) {

    }

    @Override
    public void delete(VideoInfo pojo, Callback<VideoInfo> callback) {

    }

    @Override
    public void deleteByParams(QueryParams adapter, Callback<VideoInfo> callback) {

    }

    @Override
    public void queryOne(Callback<VideoInfo> callback, QueryParams adapter, Class<VideoInfo> clazz) {

    }

    @Override
    public void queryList(Callback<List<VideoInfo>> callback, QueryParams adapter, Class<VideoInfo> clazz) {
        // The result keeps the order that listPathsByModified returns.
        List<String> files = FileUtils.listPathsByModified(StorageDirs.getStudioDirectory());
        List<VideoInfo> infos = new ArrayList<>();
        for(String path : files) {
            File vide = new File(path);
            // A file that disappears between listing and this check is dropped, so the result can
            // be shorter than the listing.
            if(vide.exists()) {
                VideoInfo info = new VideoInfo();
                info.setPath(path);
                // The duration is read from the media file for each entry, so a long listing costs
                // one probe per file.
                info.setDuration(MediaInfo2.getDuration(vide));
                info.setDisplayName(vide.getName());
                infos.add(info);
            }
        }
        // A null callback is allowed: the scan still runs, but its result is discarded.
        if(callback != null) {
            callback.onSuccess(infos);
        }
    }


    @Override
    public void cancel(String pojoId) {

    }

    @Override
    public void cancelAll() {

    }


}
