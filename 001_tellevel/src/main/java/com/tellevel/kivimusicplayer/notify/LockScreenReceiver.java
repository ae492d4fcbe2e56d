package com.tellevel.kivimusicplayer.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.kivimusicplayer.player.PlayerService;

/**
 * Hears the screen turning on and off. When it turns off, PlayerService is asked to rebuild its
 * notification (ACTION_SCREEN_OFF), so the controls shown on the lock screen are current.
 */
public class LockScreenReceiver extends BroadcastReceiver {

    private static final String TAG = LockScreenReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.debug(TAG, "onReceive:" + action);
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            Intent serviceIntent = new Intent(context, PlayerService.class);
            serviceIntent.setAction(PlayerService.ACTION_SCREEN_OFF);
            context.startService(serviceIntent);
        }
    }
}
