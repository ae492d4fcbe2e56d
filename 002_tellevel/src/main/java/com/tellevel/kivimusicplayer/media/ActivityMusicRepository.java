/*
 * Lists the device's music through a LocalMusicLoader tied to an Activity that must be supplied
 * with setActivity first. Without it, queryList reports a failure with code 0. Each query restarts
 * the loader, and results reach the caller through LocalMusicCallback.
 */
package com.tellevel.kivimusicplayer.media;

import android.app.Activity;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.kivimusicplayer.api.LocalMusicLoader;
import com.tellevel.kivimusicplayer.pojo.Music;

import java.util.List;

public class ActivityMusicRepository extends BaseMusicRepository {

    private static final String TAG = ActivityMusicRepository.class.getSimpleName();
    /**
     * One loader per repository, reused by every query.
     */
    private LocalMusicLoader musicLoader = new LocalMusicLoader();
    private Activity activity;

    @Override
    public void delete(Music data, Callback callback) {
        removeLocalMusic((Music) data, callback);
    }

    @Override
    public void insert(Music data, Callback<Music> callback) {
    }

    public void removeLocalMusic(Music data, Callback<Music> callback) {
    }

    @Override
    public void queryOne(Callback<Music> callback, QueryParams dataCondition, Class<Music> t) {
    }

    @Override
    public void cancel(String tableName) {


    }

    @Override
    public void queryList(Callback<List<Music>> callback, QueryParams dataCondition, Class<Music> t) {
        if (activity == null) {
            Logger.info(TAG, "activity is null!!");
            if (callback != null) {
                callback.onFailure("activity is null", 0);
            }
            return;
        }

        // Restart is true, so each query re-reads the MediaStore instead of reusing an earlier
        // cursor.
        musicLoader.load(activity, new LocalMusicCallback(this, callback), true); // 注册监听器
    }


	@Override
	public void cancelAll() {
		
		
	}

	@Override
	protected List<String> getFilePaths() {
		return null;
	}

	@Override
	protected int getFormatType() {
		return 1;
	}
    
    /**
     * Must be called before queryList. The reference is held until replaced.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
