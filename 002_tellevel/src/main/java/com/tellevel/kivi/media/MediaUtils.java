package com.tellevel.kivi.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

public class MediaUtils {

    private static final String TAG = MediaUtils.class.getSimpleName();

    /**
     * parse media duration
     * @param path media path
     * @return duration ms, 0 on failure
     */
    public static long parseDuration(String path) {
        // A missing duration makes parseLong throw NumberFormatException, caught as a
        // RuntimeException, so the result stays 0.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        long duration = 0;
        try {
            mmr.setDataSource(path);
            String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = Long.parseLong(durationStr);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            // Release runs in finally so the retriever is freed even when reading fails; a failure
            // while releasing is only logged.
            try {
                mmr.release();
            } catch (IOException | RuntimeException ex) {
                ex.printStackTrace();
            }
        }

        return duration;
    }

    /**
     * A frame of the video near its start, for previews.
     * @param path media path
     * @return the frame, null on failure
     */
    public static Bitmap extractVideoFrame(String path) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        Bitmap frame = null;
        try {
            mmr.setDataSource(path);
            frame = mmr.getFrameAtTime();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                mmr.release();
            } catch (IOException | RuntimeException ex) {
                ex.printStackTrace();
            }
        }
        return frame;
    }
}
