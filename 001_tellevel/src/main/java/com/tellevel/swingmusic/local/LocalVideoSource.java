package com.tellevel.swingmusic.local;

import com.tellevel.heroescapelib.datasource.AbstractDataRequest;
import com.tellevel.heroescapelib.datasource.PojoCallbackAdapter;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.heroescapelib.device.FileUtils;
import com.tellevel.heroescapelib.pojo.VideoInfo;
import com.tellevel.kivimedialib.core.model.MediaInfo2;
import com.tellevel.kivimedialib.storage.StorageDirs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Read-only source of local videos. Only queryList produces data; the other operations leave
 * callbacks uncalled.
 */
public class LocalVideoSource extends AbstractDataRequest<VideoInfo> {
    @Override
    public void insert(VideoInfo pojo, ResponseStatus<VideoInfo> callback) {

    }

    @Override
    public void insertByAdapter(PojoCallbackAdapter adapter, ResponseStatus<VideoInfo> callback) {

    }

    @Override
    public void update(VideoInfo pojo, ResponseStatus<VideoInfo> callback) {

    }

    @Override
    public void updateByAdapter(PojoCallbackAdapter adapter, ResponseStatus<VideoInfo> callback) {

    }

    @Override
    public void delete(VideoInfo pojo, ResponseStatus<VideoInfo> callback) {

    }

    @Override
    public void deleteByAdapter(PojoCallbackAdapter adapter, ResponseStatus<VideoInfo> callback) {

    }

    @Override
    public void queryOne(ResponseStatus<VideoInfo> callback, PojoCallbackAdapter adapter, Class<VideoInfo> clazz) {

    }

    @Override
    public void queryList(ResponseStatus<List<VideoInfo>> callback, PojoCallbackAdapter adapter, Class<VideoInfo> clazz) {
        // The order from listPathsByModified is kept as is in the result.
        List<String> files = FileUtils.listPathsByModified(StorageDirs.getStudioDirectory());
        List<VideoInfo> infos = new ArrayList<>();
        for(String path : files) {
            File vide = new File(path);
            // Paths whose file is gone by now are skipped, so the result can be shorter than the
            // listing.
            if(vide.exists()) {
                VideoInfo info = new VideoInfo();
                info.setPath(path);
                info.setDuration(MediaInfo2.getDuration(vide));
                info.setDisplayName(vide.getName());
                infos.add(info);
            }
        }
        // An empty directory still reports success with an empty list. With a null callback the
        // scan runs and the result is discarded.
        if(callback != null) {
            callback.onSuccess(infos);
        }
    }


    @Override
    public void deleteById(String pojoId) {

    }

    @Override
    public void clear() {

    }


}
