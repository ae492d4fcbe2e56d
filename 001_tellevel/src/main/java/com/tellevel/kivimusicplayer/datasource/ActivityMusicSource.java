/*
 * Supplies music lists by handing an Android Activity to MusicLoader and passing the loaded list
 * to the caller's callback, so setActivity must run before queryList. The single-item, insert,
 * removal and cancel operations do nothing. Because getFilePaths returns null, the file deletion
 * that BaseMusicSource runs from update finds no paths and does nothing.
 */
package com.tellevel.kivimusicplayer.datasource;

import android.app.Activity;

import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.kivimusicplayer.media.MusicLoader;
import com.tellevel.kivimusicplayer.pojo.Music;

import java.util.List;

/**
 * Music source that loads songs through {@link MusicLoader} with an activity.
 */
public class ActivityMusicSource extends BaseMusicSource {
    /**
     * Must be set through setActivity before queryList, otherwise queryList fails with code 0.
     */
    private Activity activity;
    /**
     * One loader per source instance, reused by every queryList call.
     */
    private MusicLoader loader = new MusicLoader();
    private final static String TAG = ActivityMusicSource.class.getSimpleName();
    @Override
    public void queryOne(Callback<Music> callback, QueryParams dataCondition, Class<Music> cls) {

    }

    @Override
    public void delete(Music o, Callback callback) {
        removeMusic((Music) o, callback);
    }

    public void removeMusic(Music message, Callback<Music> callback) {

    }
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void insert(Music data, Callback<Music> callback) {

    }

    @Override
    public void queryList(Callback<List<Music>> callback, QueryParams dataCondition, Class<Music> cls) {
        if (activity == null) {
            Logger.info(TAG,"activity is null!!");
            if (callback != null) {
                callback.onFailure("activity is null",0);
            }
        } else {
            // The list from onMusicsLoaded goes to the callback unchanged; this branch reports no
            // failure.
            loader.startLoading(activity, new MusicLoader.MusicLoadCallback() {
                @Override
                public void onMusicsLoaded(List<Music> cursor) {
                    if (callback != null) {
                        callback.onSuccess(cursor);
                    }
                }
            },true);

        }
    }

    @Override
    protected List<String> getFilePaths() {
        // A null list makes BaseMusicSource.deleteMusic skip all its work, so its callback is
        // never called for this source.
        return null;
    }

    @Override
    protected int getFormatType() {
        // Format type that deleteMusic would pass to MusicFileNames.parseMusicFile;
        // LocalMusicSource uses 0.
        return 1;
    }

    @Override
    public void cancel(String tag) {

    }

    @Override
    public void cancelAll() {

    }
}
