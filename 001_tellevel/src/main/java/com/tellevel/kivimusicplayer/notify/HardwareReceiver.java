package com.tellevel.kivimusicplayer.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.kivimusicplayer.player.PlayerService;

/**
 * Pauses playback when audio is about to switch to the speaker, for example when headphones are
 * unplugged. PlayerService registers it for ACTION_AUDIO_BECOMING_NOISY.
 */
public class HardwareReceiver extends BroadcastReceiver {

    private static final String TAG = HardwareReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            Logger.info(TAG, "ACTION_AUDIO_BECOMING_NOISY");
            // ACTION_PAUSE pauses only if something is playing.
            Intent pauseIntent = new Intent(context, PlayerService.class);
            pauseIntent.setAction(PlayerService.ACTION_PAUSE);
            context.startService(pauseIntent);
        }
    }
}
