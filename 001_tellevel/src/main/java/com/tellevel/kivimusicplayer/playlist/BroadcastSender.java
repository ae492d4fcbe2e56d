package com.tellevel.kivimusicplayer.playlist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tellevel.kivimedialib.util.AlbumArtLoader;
import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.pojo.Music;

import java.io.File;

public class BroadcastSender {


    private static BroadcastSender instance = new BroadcastSender();

    public static BroadcastSender getInstance() {
        return instance;
    }

    private BroadcastSender() {

    }

    /**
     * Sends an implicit broadcast that carries only the action, with no extras. context must be
     * non-null.
     */
    public void send(Context context, String broadcastIntentAction) {
        Intent sender = new Intent(broadcastIntentAction);

        context.sendBroadcast(sender);
    }

    /**
     * The cover art embedded in a local music file, or the default album art when it has none.
     * The file is read on the calling thread.
     */
    public static Bitmap loadAlbumBitmap(Music music) {
        return AlbumArtLoader.load(new File(music.getFullPath()), R.drawable.default_album).blockingFirst();
    }


    /**
     * Action strings passed to send(). Receivers must match these exact values.
     */
    public interface BroadcastActions {
        String PLAY_STATUS_START = "kivimusicplayer.playstatus.start";
        String PLAY_STATUS_START_ALT = "kivimusicplayer.playstatus.start";

    }
}
