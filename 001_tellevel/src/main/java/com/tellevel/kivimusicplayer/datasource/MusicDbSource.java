package com.tellevel.kivimusicplayer.datasource;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.tellevel.analytics.EventTracker;
import com.tellevel.heroescapelib.RequestHelper;
import com.tellevel.heroescapelib.datasource.DatabaseDataSource;
import com.tellevel.heroescapelib.datasource.PojoCallbackAdapter;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.litesuits.orm.db.assit.i;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MusicDbSource extends DatabaseDataSource<Music> {

    static {
        // Runs once, when the class is first loaded, before any instance method.
        orm.f().a(orm.d(), Music.class);
        orm.f().a(orm.d(), PlayList.class);
    }

    /**
     * Returns false on SQLiteException after sending a crash report that includes the music's
     * toString. Other exceptions propagate.
     */
    public boolean addMusic(Music music) {
        boolean success = false;
        try {
            if (orm.b(music) > 0) {
                success = true;
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
            EventTracker.send(RequestHelper.ReportBuilder.getInstance().buildCrashReport("[DBDataSource addData exception]=>Object=>" + music.toString()));
        }
        return success;
    }

    @Override
    public void updateByCondition(PojoCallbackAdapter dataCondition, ResponseStatus<Music> callback) {
        // A null dataCondition throws NullPointerException. The whole condition map, musicId
        // included, is passed with the update.
        Map<String, Object> values  = dataCondition.getConditionMap();
        i whereC = new i(Music.class);
        whereC.a("musicId=?",new Object[]{dataCondition.getConditionMap().get("musicId")});
        long resultC = orm.a(whereC, new com.litesuits.orm.db.model.a_2(values), ConflictAlgorithm.Fail);
        if (resultC > 0) {
            if (callback != null) {
                callback.onSuccess(null);
            }
        } else {
            if (callback != null) {
                // The failure code carries the non-positive result, cast to int.
                callback.onFailure("wrong", (int)resultC);
            }
        }
    }
    /**
     * Returns every row id stored with this musicId, which may be several. Returns an empty list
     * when none match.
     */
    public List<Integer> findIdsByMusicId(String musicId) {
        SQLiteDatabase musicDb = orm.d();
        Cursor mCursor = musicDb.rawQuery("select id from music where musicId=?",new String[]{musicId});
        List<Integer> musicIdList = new ArrayList<>();
        while (mCursor.moveToNext()) {
            int dbId = mCursor.getInt(mCursor.getColumnIndex("id"));
            musicIdList.add(dbId);
        }
        mCursor.close();
        return musicIdList;
    }

}
