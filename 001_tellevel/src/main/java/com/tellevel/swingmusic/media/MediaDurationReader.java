package com.tellevel.swingmusic.media;

import android.media.MediaMetadataRetriever;

public class MediaDurationReader {

    private static final String TAG = MediaDurationReader.class.getSimpleName();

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
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
        }

        return duration;
    }



}
