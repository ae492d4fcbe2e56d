/*
 * Reads and edits playlists in the shared LiteOrm database, along with the music_playlist table
 * that maps music row ids to playlist ids. queryOne and queryList wrap the caller's callback:
 * after the OrmDao query returns, each music in each playlist gets a pretreatment handle from
 * MusicPlayerConfig, and only then is the result delivered. The membership methods go through
 * MusicDbSource to turn a musicId into every matching music row id. They then query or delete
 * mapping rows with raw SQL. The default playlist is the one whose type is 0.
 */
package com.tellevel.kivimusicplayer.datasource;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tellevel.heroescapelib.database.PlayerDatabase;
import com.tellevel.heroescapelib.datasource.OrmDao;
import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.kivimusicplayer.MusicPlayerConfig;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.litesuits.orm.LiteOrm;

import java.util.List;

public class PlayListDbSource extends OrmDao<PlayList> {
    private static final String TAG4 = PlayListDbSource.class.getSimpleName();

    /**
     * The database OrmDao works on, shared by every instance.
     */
    private static LiteOrm orm = PlayerDatabase.getDatabase();

    static {
        // Only the PlayList table is ensured here; the music table is created by MusicDbSource's
        // static block.
        orm.getTableManager().checkOrCreateTable(orm.getWritableDatabase(), PlayList.class);
    }

    @Override
    public void queryOne(Callback<PlayList> callback, QueryParams dataCondition, Class<PlayList> cls) {
        // Failures are passed on unchanged; successes get their handles attached first.
        Callback mCallback = new Callback() {
            @Override
            public void onSuccess(Object result, String... extras) {
                handleSuccess((PlayList)result, extras);
            }

            public void handleSuccess(PlayList playList, String... extras) {
                attachPretreatmentHandles(playList);
                if (callback != null) {
                    callback.onSuccess(playList, extras);
                }
            }

            @Override
            public void onFailure(String message, int code) {
                if (callback != null) {
                    callback.onFailure(message, code);
                }
            }
        };
        super.queryOne(mCallback, dataCondition, cls);
    }

    @Override
    public void queryList(Callback<List<PlayList>> callback, QueryParams dataCondition, Class<PlayList> cls) {
        Callback mCallback = new Callback() {
            @Override
            public void onSuccess(Object result, String... extras) {
                handleSuccess((List<PlayList>)result, extras);
            }

            public void handleSuccess(List<PlayList> result, String... extras) {
                for (PlayList playList : result) {
                    attachPretreatmentHandles(playList);
                }
                if (callback != null) {
                    callback.onSuccess(result, extras);
                }
            }

            @Override
            public void onFailure(String message, int code) {
                if (callback != null) {
                    callback.onFailure(message, code);
                }
            }
        };
        super.queryList(mCallback, dataCondition, cls);
    }

    public boolean isInDefaultPlaylist(Music music) {
        // The default playlist is looked up afresh on each call.
        int playlistId = getPlaylistIdByType(0);
        MusicDbSource musicDbSource = new MusicDbSource();

        // Every music row sharing the musicId is checked, because several rows can hold the same
        // musicId. The first mapping row found returns true.
        List<Integer> ids = musicDbSource.findIdsByMusicId(music.getMusicId());
        for (int dbId : ids) {
            SQLiteDatabase musicDb = orm.getWritableDatabase();
            Cursor cursor = musicDb.rawQuery("select * from music_playlist where music=? and playlist=?",new String[]{String.valueOf(dbId),String.valueOf(playlistId)});
            if (cursor.moveToFirst()) {
                //the music stored in the database
                Logger.debug(TAG4, "find music_playlist mapping record,return true");
                cursor.close();
                return true;
            }
            cursor.close();
        }
        //the music not store in  database and the playlist has not contain music
        Logger.debug(TAG4,"not find music_playlist mapping record,return false");
        return false;
    }

    /**
     * Returns the id of the first playlist row with the given type, or -1 when no such row exists.
     */
    private int getPlaylistIdByType(int type) {
        SQLiteDatabase musicDb = orm.getWritableDatabase();
        Cursor mCursor = musicDb.rawQuery("select id from playlist where type=?",new String[]{String.valueOf(type)});
        int playlistId = -1;
        if (mCursor.moveToFirst()) {
            playlistId = mCursor.getInt(mCursor.getColumnIndex("id"));
        }
        mCursor.close();
        return playlistId;
    }
    public boolean addMusicToPlaylist(Music music,PlayList playlist) {
        boolean success = false;
        SQLiteDatabase musicDb = orm.getWritableDatabase();
        ContentValues values = new ContentValues();
        // A non-negative id is taken to mean the music is already stored; otherwise it is saved
        // first. A failed save skips the insert and returns false.
        if (music.getId() >= 0 || new MusicDbSource().addMusic(music)) {
            values.put("music", music.getId());
            values.put("playlist", playlist.getId());
            // SQLiteDatabase.insert returns -1 on error, so only a positive row id counts as
            // success.
            long rowId = musicDb.insert("music_playlist", null, values);
            if (rowId > 0) {
                success = true;
            }
        }
        return success;
    }

    public boolean removeMusicFromPlaylist(Music music,PlayList playlist) {
        MusicDbSource musicDbSource = new MusicDbSource();
        // Mapping rows are removed for every music row with this musicId, not just one.
        List<Integer> ids = musicDbSource.findIdsByMusicId(music.getMusicId());
        String tableName = "music_playlist";
        for (int dbId : ids) {
            SQLiteDatabase musicDb = orm.getWritableDatabase();
            int result = musicDb.delete(tableName,"music=? and playlist=?",new String[]{String.valueOf(dbId),String.valueOf(playlist.getId())});
            Logger.debug(TAG4,"delete music_playlist result:" + result);
        }
        // True is returned whatever the delete counts were, even when nothing matched.
        return true;
    }

    /**
     * add pretreatment handles for music
     */
    private void attachPretreatmentHandles(PlayList playList) {
        if (playList != null) {
            List<Music> musicList = playList.getMusics();
            for (Music music : musicList) {
                // Each non-null music gets its own handle from the pretreat factory configured in
                // MusicPlayerConfig; null entries are skipped.
                if (music != null) {
                    music.setMusicPretreatmentHandle(MusicPlayerConfig.getPretreatHandle().createMusicPretreatmentHandle(music));
                }
            }
        }
    }

}
