package com.tellevel.kivimusicplayer.playlist;

import android.content.Context;
import android.content.Intent;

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
     * Action strings passed to send(). Receivers must match these exact values.
     */
    public interface BroadcastActions {
        String PLAY_STATUS_START = "kivimusicplayer.playstatus.start";
        String PLAY_STATUS_START_ALT = "kivimusicplayer.playstatus.start";

    }
}
