/*
 * Stores Music rows in the shared LiteOrm database and makes sure the Music and PlayList tables
 * exist when the class first loads. addMusic saves one record, updateByParams rewrites the rows
 * that match a musicId, and findIdsByMusicId uses raw SQL to collect every row id for one musicId.
 * PlayListDbSource relies on findIdsByMusicId for its playlist mappings.
 */
package com.tellevel.kivimusicplayer.datasource;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.tellevel.analytics.EventTracker;
import com.tellevel.heroescapelib.database.PlayerDatabase;
import com.tellevel.heroescapelib.datasource.OrmDao;
import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.report.ReportBuilder;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MusicDbSource extends OrmDao<Music> {

    /**
     * The database OrmDao works on, shared by every instance.
     */
    private static LiteOrm orm = PlayerDatabase.getDatabase();

    static {
        // Runs once, at class load, before any instance method can touch the tables.
        orm.getTableManager().checkOrCreateTable(orm.getWritableDatabase(), Music.class);
        orm.getTableManager().checkOrCreateTable(orm.getWritableDatabase(), PlayList.class);
    }

    public boolean addMusic(Music music) {
        boolean success = false;
        try {
            // Success means save returned a positive count. A SQLiteException yields false instead
            // of propagating, and it is reported through EventTracker with the music's text form.
            if (orm.save(music) > 0) {
                success = true;
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
            EventTracker.send(ReportBuilder.getInstance().buildCrashReport("[DBDataSource addData exception]=>Object=>" + music.toString()));
        }
        return success;
    }

    @Override
    public void updateByParams(QueryParams dataCondition, Callback<Music> callback) {
        // The whole where map, musicId included, is written back as column values.
        Map<String, Object> values  = dataCondition.getWhereMap();
        WhereBuilder whereC = new WhereBuilder(Music.class);
        whereC.where("musicId=?",new Object[]{dataCondition.getWhereMap().get("musicId")});
        long resultC = orm.update(whereC, new com.litesuits.orm.db.model.ColumnsValue(values), ConflictAlgorithm.Fail);
        if (resultC > 0) {
            if (callback != null) {
                callback.onSuccess(null);
            }
        } else {
            if (callback != null) {
                // The failure code is the update count, for example 0 when no row has that
                // musicId.
                callback.onFailure("wrong", (int)resultC);
            }
        }
    }
    public List<Integer> findIdsByMusicId(String musicId) {
        SQLiteDatabase musicDb = orm.getWritableDatabase();
        // Several rows can share one musicId, so all their ids are returned; an unknown musicId
        // gives an empty list.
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
