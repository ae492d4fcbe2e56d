package com.tellevel.kivimedialib.core.parser;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.tellevel.kivimedialib.core.model.MediaInfo2;

import java.io.File;

/**
 * Reads the tags of a local media file with MediaMetadataRetriever.
 */
public class MediaInfoParser {

    /**
     * The values fill the MediaInfo2 constructor by position: title, display name, artist, album,
     * file path and duration in ms, the order its readers take them back in. The display name is
     * the file name without its extension, and it stands in for a missing title tag. A file that
     * can't be read throws.
     */
    public static MediaInfo2 parse(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            String displayName = file.getName();
            int dot = displayName.lastIndexOf('.');
            if (dot > 0) {
                displayName = displayName.substring(0, dot);
            }
            String title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            if (TextUtils.isEmpty(title)) {
                title = displayName;
            }
            String artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            String album = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            int duration = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            return new MediaInfo2(title, displayName, artist, album, file.getPath(), duration);
        } finally {
            release(retriever);
        }
    }

    /**
     * One metadata value of the file, or null when the file or the key can't be read.
     */
    public static String readMetadata(File file, int key) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            return retriever.extractMetadata(key);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            release(retriever);
        }
    }

    /**
     * A missing or malformed number gives 0.
     */
    public static int toInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
