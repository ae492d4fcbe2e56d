/*
 * Queries the device's external video media through a CursorLoader, turns each row into a
 * VideoInfo and hands the videos whose files still exist to a VideoLoadCallback. startLoading
 * stores the activity as context along with the callback, then asks the activity's LoaderManager
 * to init or restart the single loader. The framework then calls onCreateLoader, and later
 * onLoadFinished with the cursor, which flows into handleCursor and readVideoInfo. startLoading
 * has to run first, because onCreateLoader builds the loader from the stored context.
 */
package com.tellevel.heroescapelib.core;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.tellevel.heroescapelib.pojo.VideoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoLoader implements LoaderManager.LoaderCallbacks {
    /**
     * The only id this class serves; onCreateLoader returns null for any other id.
     */
    private static final int loaderId = 1;
    private Context context;
    private static final Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    /**
     * Columns that readVideoInfo reads through getColumnIndexOrThrow, which throws
     * IllegalArgumentException for a column not in this projection.
     */
    private static String[] projection = {
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.ARTIST,
            MediaStore.Video.Media.ALBUM,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT
    };
    private VideoLoadCallback callback;
    /**
     * Rows whose size is 0 or less are dropped by the query itself, before handleCursor sees them.
     */
    private static final String selection = MediaStore.Video.Media.SIZE + ">0";
    /**
     * Oldest modification first, and handleCursor keeps that order in the list it passes on.
     */
    private static final String sortOrder = MediaStore.Video.Media.DATE_MODIFIED + " ASC";

    @Override
    public void onLoadFinished(Loader loader, Object itemCursor) {
        // The raw LoaderCallbacks interface passes the data as Object; the loader built in
        // onCreateLoader produces a Cursor, so the cast holds.
        handleCursor(loader, (Cursor) itemCursor);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    /**
     * With isRestart true, any earlier loader with this id is dropped and the query runs again;
     * with false, an existing loader is kept.
     */
    public void startLoading(Activity activity, VideoLoadCallback callback, boolean isRestart) {
        context = activity;
        // Set first too: initLoader hands a loader's last result on at once.
        this.callback = callback;
        if (isRestart)
            activity.getLoaderManager().restartLoader(loaderId, null, this);
        else
            activity.getLoaderManager().initLoader(loaderId, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader = null;
        switch (id) {
            case loaderId:
                loader = new CursorLoader(context, contentUri, projection, selection, null, sortOrder);
                break;
            default:
                break;
        }
        return loader;
    }

    /**
     * Always calls the callback when one is set, with an empty list if the cursor is null or has
     * no rows. A row is kept only if a file exists at its path; for example, 5 rows where 2 files
     * were deleted give a list of 3.
     */
    public void handleCursor(Loader<Cursor> loader, Cursor items) {
        List<VideoInfo> tagItems = new ArrayList<VideoInfo>();
        if (items != null) {
            if (items.getCount() > 0) {
                items.moveToFirst();
                do {
                    VideoInfo item = readVideoInfo(items);
                    if (item != null) {
                        File file = new File(item.getPath());
                        if (file.exists()) {
                            tagItems.add(item);
                        }
                    }

                    // moveToNext returns false after the last row, which ends the loop; the count
                    // check above means the loop never starts on an empty cursor.
                    boolean hasNext = items.moveToNext();
                    if (!hasNext)
                        break;
                } while (true);
            }
        }
        if (callback != null)
            callback.onVideosLoaded(tagItems);
    }

    /**
     * Reads the cursor's current row without moving it; the path in the DATA column is read once
     * for the File step and again for setPath.
     */
    private VideoInfo readVideoInfo(Cursor cursor) {
        String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
        // fails on a null path
        new File(filePath);
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
        String displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
        // A display name ending in .mp3 loses those four characters, so "clip.mp3" becomes "clip";
        // other names pass through unchanged.
        if (displayName.endsWith(".mp3")) {
            displayName = displayName.substring(0, displayName.length() - 4);
        }
        videoInfo.setDisplayName(displayName);
        videoInfo.setArtist(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ARTIST)));
        videoInfo.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
        videoInfo.setDuration(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
        videoInfo.setSize(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
        videoInfo.setWidth(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH)));
        videoInfo.setHeight(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT)));
        return videoInfo;
    }

    /**
     * Receives the filtered list, which may be empty but is never null.
     */
    public interface VideoLoadCallback {
        void onVideosLoaded(List<VideoInfo> videos);
    }
}
