/* Stand-in for the com.media video utilities (com.media.video.thumbnail, not served by any registry):
   makes a video's thumbnail with android.media.ThumbnailUtils. */
package com.media.video.thumbnail;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

public class BitmapLoader {

    /** A small thumbnail of the video file at path, or null when none can be made. */
    public static Bitmap load(String path) {
        if (path == null) return null;
        try {
            return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
