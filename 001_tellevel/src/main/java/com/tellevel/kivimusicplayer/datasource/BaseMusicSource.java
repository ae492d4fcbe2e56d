/*
 * Gives file-backed music sources two shared operations built on hooks that subclasses fill in.
 * deleteMusic walks the paths from getFilePaths and parses each one with getFormatType through
 * MusicFileNames. It deletes the file whose parsed full path matches the given music; unless that
 * delete fails, it then also deletes the music's own path and the file named by its album field.
 * searchMusic wraps the caller's callback, runs the subclass's queryList and filters the returned
 * list by display name before passing it on. The parameter-based insert, update and delete
 * operations do nothing.
 */
package com.tellevel.kivimusicplayer.datasource;

import android.text.TextUtils;

import com.tellevel.heroescapelib.datasource.AbstractDataRequest;
import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.kivimusicplayer.api.MusicFileNames;
import com.tellevel.kivimusicplayer.pojo.Music;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Base for music sources backed by files in a local directory,
 * with deletion and keyword search.
 */
abstract public class BaseMusicSource extends AbstractDataRequest<Music> {

    private final static String TAG = BaseMusicSource.class.getSimpleName();

    @Override
    public void insertByParams(QueryParams dataCondition, Callback callback) {

    }

    @Override
    public void updateByParams(QueryParams dataCondition, Callback callback) {

    }

    @Override
    public void deleteByParams(QueryParams dataCondition, Callback callback) {

    }

    @Override
    public void update(Music o, Callback callback) {
        deleteMusic((Music) o, callback);
    }

    public void deleteMusic(Music music, Callback<Music> callback) {

        List<String> mList = getFilePaths();
        // For a null or empty path list nothing happens: no file is deleted and the callback is
        // never called.
        if (mList != null && mList.size() > 0) {
            for (String path : mList) {
                // Each path is parsed with the subclass's format type; a null result skips that
                // path.
                Music md = MusicFileNames.parseMusicFile(new File(path),getFormatType());
               if (md != null) {
                   if (music.getFullPath().equals(md.getFullPath())) {
                       //need delete it
                       boolean deleteResult = new File(path).delete();
                       if (!deleteResult) {
                           if (callback != null) {
                               callback.onFailure("can not delete", -1);
                           }
                           // A failed delete ends the method here, so the full-path and album
                           // deletions below are skipped.
                           return;
                       } else {
                           if (callback != null) {
                               callback.onSuccess(music);
                           }
                       }
                       // Only the first matching path is deleted.
                       break;
                   }
               }
            }
          String fullPath = music.getFullPath();
            boolean deleteResult = new File(fullPath).delete();
            if (music.getMusicType() == 1) {
                if (deleteResult) {
                    if (callback != null) {
                        callback.onSuccess(music);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure("can not delete", -1);
                    }
                }
            }
            // The album field is used as a file path, and the result of this delete is ignored.
            new File(music.getAlbum()).delete();
        }
    }

    protected abstract List<String> getFilePaths();
    protected abstract int getFormatType();

    /**
     * Fetches the list through queryList, then keeps only names containing the "keywords"
     * condition. A null condition or null keywords only logs and returns, so the callback never
     * fires.
     */
    public void searchMusic(Callback<List<Music>> callback, QueryParams dataCondition, Class<Music> cls) {
        if (dataCondition == null) {
            Logger.info(TAG,"dataCondition is null");
            return;
        } else {
            if (dataCondition.getWhereMap().get("keywords") == null) {
                Logger.info(TAG,"fuzzySearch need keywords!");
                return;
            }
        }
        // Holding the keyword in a final local lets the anonymous callback below use it when
        // queryList reports back.
        final String keyword = (String) dataCondition.getWhereMap().get("keywords");
        // Failures from queryList pass straight through; only successful lists are filtered.
        Callback mCallback = new Callback() {
            @Override
            public void onSuccess(Object result, String... extras) {
                handleSuccess((List<Music>) result, extras);
            }

            public void handleSuccess(List<Music> musicList, String... extras) {
                List<Music> fliterList = filterByName(musicList, keyword);
                if (callback != null) {
                    callback.onSuccess(fliterList, extras);
                }

            }

            @Override
            public void onFailure(String message, int code) {
                if (callback != null) {
                    callback.onFailure(message, code);
                }
            }
        };
        // The list that gets searched depends entirely on the subclass's queryList, which receives
        // the same condition.
        queryList(mCallback, dataCondition, cls);
    }

    /**
     * Returns a new list of the entries whose display name contains the keyword, ignoring case.
     * For example, the keyword "Rock" keeps "Soft rock" and drops "Jazz". Null entries and entries
     * with an empty name are dropped. A null or empty input list comes back as given, and an empty
     * keyword turns a non-empty list into null.
     */
    private List<Music> filterByName(List<Music> musicList,String keyword) {
        if (musicList != null && musicList.size() > 0) {
            if (TextUtils.isEmpty(keyword)) {
                musicList = null;
            } else {
                List<Music> fliterList = new ArrayList<>();
                for (Music music : musicList) {
                    if (music != null) {
                        String name = music.getDisplayName();
                        if (!TextUtils.isEmpty(name) && name.toLowerCase().contains(keyword.toLowerCase())) {
                            fliterList.add(music);
                        }
                    }
                  }
                      musicList = fliterList;
            }
        }
        return musicList;
    }
}
