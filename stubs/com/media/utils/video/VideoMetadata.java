/* Stand-in for the com.media video utilities (com.media.utils.video, not served by any registry):
   reads a media file's duration with android.media.MediaMetadataRetriever. */
package com.media.utils.video;

import android.media.MediaMetadataRetriever;

public class VideoMetadata {

    /** Duration of the media file at path in milliseconds, or 0 when it can't be read. */
    public static long getDurationMs(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : Long.parseLong(ms);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
