/*
 * Loads the device's music from the MediaStore through a LoaderManager and CursorLoader and hands
 * the results to a MusicLoadCallback. startLoading stores the activity as context and the
 * callback, then starts or restarts the loader. onCreateLoader queries external audio that is
 * marked as music and has a positive size, sorted by display name. onMusicsLoaded turns each row
 * into a Music, preferring tags parsed from the file, and keeps only entries whose file exists.
 */
package com.tellevel.kivimusicplayer.media;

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
import com.tellevel.kivimedialib.core.pojo.KiviMediaMusic;
import com.tellevel.kivimusicplayer.pojo.DefaultMusicPretreatmentHandle;
import com.tellevel.kivimusicplayer.pojo.Music;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusicLoader implements LoaderManager.LoaderCallbacks {

    /**
     * A fixed id makes initLoader reuse an existing loader and its data, while restartLoader
     * discards it and queries again.
     */
    private static final int LOADER_ID = 0;
    private static final String SORT_ORDER = MediaStore.Audio.Media.DISPLAY_NAME + " ASC";
    private static final String SELECTION =
            MediaStore.Audio.Media.IS_MUSIC + "=1" + " AND " + MediaStore.Audio.Media.SIZE + ">0";

    private static final Uri CONTENT_URI = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    /**
     * getColumnIndexOrThrow throws for any column read below that is not listed here.
     */
    private static String[] PROJECTION = {
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.MIME_TYPE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.IS_RINGTONE,
            MediaStore.Audio.Media.IS_MUSIC,
            MediaStore.Audio.Media.IS_NOTIFICATION,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.SIZE,
    };

    private Context context;
    private MusicLoadCallback callback;

    public void startLoading(final Activity activity, MusicLoadCallback loadCallback, boolean restart) {
        // onCreateLoader builds its CursorLoader from this context, so it must be set before the
        // loader call.
        context = activity;
        // Set before the loader call, which hands an existing loader's data on at once.
        callback = loadCallback;
        if (restart) {
            activity.getLoaderManager().restartLoader(LOADER_ID, null, MusicLoader.this);
        } else {
            activity.getLoaderManager().initLoader(LOADER_ID, null, MusicLoader.this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Any id other than LOADER_ID yields a null loader.
        CursorLoader loader = null;
        switch (id) {
            case LOADER_ID:
                loader = new CursorLoader(context,
                        CONTENT_URI, PROJECTION, SELECTION, null, SORT_ORDER);
                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onMusicsLoaded(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }


    /**
     * A null or empty cursor still reaches the callback, as an empty list rather than null.
     */
    public void onMusicsLoaded(Loader<Cursor> loader, Cursor csr) {
        List<Music> musics = new ArrayList<>();
        if (csr != null && csr.getCount() > 0) {
            // The do-while reads a row before moving, so the cursor has to be placed on the first
            // row beforehand.
            csr.moveToFirst();
            do {
                Music music = createMusicFromCursor(csr);
                // Rows built from the media store columns are not checked for their file, so this
                // check drops entries whose path no longer exists.
                if (music != null && new File(music.getPath()).exists()) {
                    musics.add(music);
                }
            } while (csr.moveToNext());
        }
        // With no callback set, the loaded list is discarded.
        if (callback != null) {
            callback.onMusicsLoaded(musics);
        }
    }

    /**
     * Prefers the metadata parsed from the file itself; falls back to the media store columns.
     */
    private Music createMusicFromCursor(Cursor cursor) {
        Music item = null;
        // The DATA column holds the file path on the device.
        String songUrl = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
        File file = new File(songUrl);
        if (file.exists()) {
            try {
                KiviMediaMusic kiviMediaMusic = MediaInfo2.parse(file);
                if (kiviMediaMusic != null) {
                    item = Music.createAndMappingFormKiviMediaMusic(kiviMediaMusic);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (item != null) {
                return item;
            }
        }
        item = new Music();
        item.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)));
        String filename = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
        // For "Song.mp3", length 8 gives index 4 and the name "Song". Other extensions, and ".MP3"
        // in upper case, stay in the name.
        if (filename.endsWith(".mp3")) {
            int replaceIndex = filename.length() - 4;
            filename = filename.substring(0, replaceIndex);
        }
        item.setDisplayName(filename);
        item.setArtist(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)));
        item.setAlbum(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)));
        item.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
        item.setDuration(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)));
        item.setSize(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)));
        // Rows built from the columns get the default pretreatment handle.
        item.setMusicPretreatmentHandle(new DefaultMusicPretreatmentHandle());
        return item;
    }

    /**
     * LoaderManager delivers results on the main thread, so implementations run there.
     */
    public static interface MusicLoadCallback {
        void onMusicsLoaded(List<Music> musics);
    }
}
