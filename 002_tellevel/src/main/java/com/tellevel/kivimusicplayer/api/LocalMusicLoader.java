/*
 * Loads the device's music list from the external MediaStore audio table through a LoaderManager
 * and CursorLoader. load stores the context and callback, then starts or restarts the loader.
 * onCreateLoader builds the query, and onLoadFinished passes the cursor to handleCursor.
 * handleCursor turns each row into a Music with buildMusic, keeps only tracks whose file exists,
 * and hands the list to the stored callback. buildMusic prefers tags parsed from the file itself
 * and falls back to the MediaStore columns.
 */
package com.tellevel.kivimusicplayer.api;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.tellevel.kivimedialib.core.model.MediaInfo2;
import com.tellevel.kivimedialib.core.parser.MediaInfoParser;
import com.tellevel.kivimusicplayer.pojo.DefaultMusicPretreatmentHandle;
import com.tellevel.kivimusicplayer.pojo.Music;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalMusicLoader implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final Uri CONTENT_URI = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    /**
     * Only rows flagged as music with a positive size are returned, sorted by display name.
     */
    private static final String SELECTION = MediaStore.Audio.AudioColumns.IS_MUSIC + "=1 AND " + MediaStore.Audio.AudioColumns.SIZE + ">0";
    private static final String SORT_ORDER = MediaStore.Audio.AudioColumns.DISPLAY_NAME + " ASC";
    private static String[] PROJECTION = new String[]{
            MediaStore.Audio.AudioColumns.DATA,
            MediaStore.Audio.AudioColumns.TITLE,
            MediaStore.Audio.AudioColumns.DISPLAY_NAME,
            MediaStore.Audio.AudioColumns.MIME_TYPE,
            MediaStore.Audio.AudioColumns.ARTIST,
            MediaStore.Audio.AudioColumns.ALBUM,
            MediaStore.Audio.AudioColumns.IS_RINGTONE,
            MediaStore.Audio.AudioColumns.IS_MUSIC,
            MediaStore.Audio.AudioColumns.IS_NOTIFICATION,
            MediaStore.Audio.AudioColumns.DURATION,
            MediaStore.Audio.AudioColumns.SIZE};

    /**
     * Set by load and read by onCreateLoader, so load must run before any loader is created.
     */
    private Context context;
    private LoadCallback callback;
    /**
     * A single loader id, so a restart replaces the previous query rather than adding a second
     * one.
     */
    private static final int REQUEST_ID = 0;

    public interface LoadCallback {
        void onMusicLoaded(List<Music> playlist);
    }

    /**
     * With restart true the MediaStore is queried again. With false an existing loader's cursor is
     * reused.
     */
    public void load(Activity activity, LoadCallback dataCallback, boolean restart) {
        context = activity;
        // So is the callback: initLoader hands an existing loader's data on at once.
        this.callback = dataCallback;
        if (restart) {
            activity.getLoaderManager().restartLoader(REQUEST_ID, null, this);
        } else {
            activity.getLoaderManager().initLoader(REQUEST_ID, null, this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        //查询外部存储中所有大小不为0的音乐文件
        CursorLoader loader = null;
        // Any other id gets a null loader.
        if (i == REQUEST_ID) {
            loader = new CursorLoader(context, CONTENT_URI, PROJECTION, SELECTION, null, SORT_ORDER);
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        handleCursor(cursorLoader, cursor);
    }

    public void handleCursor(Loader<Cursor> cursorLoader, Cursor cursor) {
        List<Music> playlist = new ArrayList<>();
        // A null or empty cursor still reaches the callback, as an empty list, so callers are
        // always answered.
        if (cursor != null && cursor.getCount() > 0) {
            // The do-while reads a row before advancing, so the cursor must first be placed on row
            // one.
            cursor.moveToFirst();
            do {
                Music music = buildMusic(cursor);

                // 文件不存在的则抛弃
                if (music != null && new File(music.getPath()).exists()) {
                    playlist.add(music);
                }

            } while (cursor.moveToNext());
        }

        if (this.callback != null) {
            this.callback.onMusicLoaded(playlist);
        }
    }

    /**
     * The cursor is copied into Music objects in handleCursor and not kept, so there is nothing to
     * drop on reset.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {

    }

    private Music buildMusic(Cursor cursor) {
        // getColumnIndexOrThrow throws if a column is absent. Every column read here is in
        // PROJECTION.
        File musicFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA)));
        Music music = null;
        if (musicFile.exists()) {
            try {
                // Any exception from parsing is printed and treated like a failed parse, which
                // leads to the MediaStore fallback below.
                MediaInfo2 kiviMusic = MediaInfoParser.parse(musicFile);
                if (kiviMusic != null) {

                    music = Music.createAndMappingFormKiviMediaMusic(kiviMusic);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (music != null) {
                return music;
            }
        }

        // 无法从文件解析时，使用媒体库中的信息
        music = new Music();
        music.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE)));
        String displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DISPLAY_NAME));
        // Only a lowercase ".mp3" suffix is stripped: "song.mp3" (8 chars) becomes "song", while
        // "song.MP3" is kept whole.
        if (displayName.endsWith(".mp3")) {
            displayName = displayName.substring(0, displayName.length() - 4);
        }
        music.setDisplayName(displayName);
        music.setArtist(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ARTIST)));
        music.setAlbum(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM)));
        music.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA)));
        music.setDuration(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DURATION)));
        music.setSize(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.SIZE)));
        // Fallback tracks always get the default pretreatment handle.
        music.setMusicPretreatmentHandle(new DefaultMusicPretreatmentHandle());

        return music;
    }
}
