/*
 * A MediaPlayer whose Context and Uri data-source methods first try to open the media in the app's
 * own process. A file: URI goes straight to the path setter. A content URI under the Settings
 * authority is first resolved to the current default ringtone of its type. Other URIs are opened
 * through the ContentResolver as an AssetFileDescriptor and passed by descriptor, offset and
 * length. If that throws a SecurityException or IOException, the URI and headers go to
 * super.setDataSource instead.
 */
package com.tellevel.kivimedialib.core.player;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

public class FallbackMediaPlayer extends MediaPlayer {
    private static final String TAG = FallbackMediaPlayer.class.getSimpleName();

    @Override
    public void setDataSource(final Context context, final Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // Delegates to the header overload with null headers so both entry points share one path.
        setDataSource(context, uri, null);
    }

    @Override
    public void setDataSource(final Context context, Uri uri,
                              final Map<String, String> headers) throws IOException,
            IllegalArgumentException, SecurityException, IllegalStateException {

        final String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            setDataSource(uri.getPath());
            return;
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)
                && Settings.AUTHORITY.equals(uri.getAuthority())) {
            // 设置默认的系统声音
            final int type = RingtoneManager.getDefaultType(uri);
            // Reassigning uri makes both the descriptor attempt and the fallback use the resolved
            // ringtone rather than the settings URI.
            uri = RingtoneManager.getActualDefaultRingtoneUri(context, type);
            if (uri == null) {
                throw new FileNotFoundException(
                        "Failed to resolve default ringtone");
            }
        }

        AssetFileDescriptor fd = null;
        try {
            final ContentResolver resolver = context.getContentResolver();
            fd = resolver.openAssetFileDescriptor(uri, "r");
            if (fd == null) {
                // A null descriptor returns here without setting any source and without trying the
                // fallback.
                return;
            }
            // A negative declared length means the length is unknown, so the whole descriptor is
            // used; otherwise only the range from the start offset.
            if (fd.getDeclaredLength() < 0) {
                setDataSource(fd.getFileDescriptor());
            } else {
                setDataSource(fd.getFileDescriptor(), fd.getStartOffset(),
                        fd.getDeclaredLength());
            }
            return;
        } catch (final SecurityException | IOException ex) {
            // Fallback.
            Log.w(TAG, "Couldn't open file on client side; trying server side: "
                    + ex);
            ex.printStackTrace();
        } finally {
            if (fd != null) {
                // Closes the descriptor after the player has been given it, on both the success
                // and the failure path.
                fd.close();
            }
        }

        super.setDataSource(context, uri, headers);
    }

}
