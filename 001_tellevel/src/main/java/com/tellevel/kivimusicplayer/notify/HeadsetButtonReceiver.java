/*
 * Turns headset media-button broadcasts into PlayerService commands. Play and pause keys are
 * forwarded at once as ACTION_PLAY and ACTION_PAUSE. Hook-button presses are counted in the static
 * pressCount. The first press schedules a one-shot MediaKeyTask one second later, and further
 * presses in that window only raise the count. The task then reads and zeroes the count and sends
 * a toggle, next or previous action. The increment and the read-and-reset share the class lock,
 * because they run on the broadcast thread and on the Timer's thread.
 */
package com.tellevel.kivimusicplayer.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.kivimusicplayer.player.PlayerService;

import java.util.Timer;
import java.util.TimerTask;

public class HeadsetButtonReceiver extends BroadcastReceiver {

    private static final String TAG = HeadsetButtonReceiver.class.getSimpleName();
    /**
     * Static so every receiver instance and the pending task see one count; it sits at 0 between
     * windows and only MediaKeyTask resets it.
     */
    private static int pressCount = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info(TAG, "HeadsetButtonReceiver：onReceive");
        if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            Logger.info(TAG, "HeadsetButtonReceiver：onReceive intent.getAction:" + intent.getAction());
            KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            Logger.info(TAG, "HeadsetButtonReceiver：onReceive keyEvent.getKeyCode:" + keyEvent.getKeyCode());
            Logger.info(TAG, "HeadsetButtonReceiver：onReceive keyEvent.getAction:" + keyEvent.getAction());
            // Only key-up events pass, so a press, which arrives as a down and an up broadcast, is
            // counted once.
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                handleKeyEvent(context, keyEvent);
            }
        }
    }


    private void handleKeyEvent(Context context, KeyEvent keyEvent) {
        switch (keyEvent.getKeyCode()) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    int count;
                    synchronized (HeadsetButtonReceiver.class) {
                        // Pre-increment yields the new value, so only the press that lifts the
                        // count from 0 to 1 starts a timer. Example: presses at 0 ms and 400 ms
                        // give counts 1 and 2; the task fires at 1000 ms, reads 2 and zeroes it,
                        // so a press at 1200 ms opens a fresh window.
                        count = ++pressCount;
                    }
                    // Presses within one second are counted together: 1 toggles, 2 skips forward, 3+ go back
                    if (count == 1) {
                        Timer timer = new Timer();
                        MediaKeyTask task = new MediaKeyTask(timer);
                        timer.schedule(task, 1000);
                    }
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY: {
                Intent playIntent = new Intent(AppContext.getInstance().context, PlayerService.class);
                playIntent.setAction(PlayerService.ACTION_PLAY);
                AppContext.getInstance().context.startService(playIntent);
                break;
            }
            case KeyEvent.KEYCODE_MEDIA_PAUSE: {
                Intent playIntent = new Intent(AppContext.getInstance().context, PlayerService.class);
                // The pause key sends ACTION_PAUSE, which the service treats as pausing only
                // if something is playing.
                playIntent.setAction(PlayerService.ACTION_PAUSE);
                AppContext.getInstance().context.startService(playIntent);
                break;
            }
            // Other key codes, such as dedicated next or previous keys, are ignored.
            default:
                break;
        }
    }


    /**
     * Runs on its Timer's own background thread; cancelling that Timer in finally ends the thread,
     * so each window uses a fresh Timer.
     */
    private class MediaKeyTask extends TimerTask {
        private final Timer timer;

        MediaKeyTask(Timer timer) {
            this.timer = timer;
        }

        @Override
        public void run() {
            try {
                Intent intent = new Intent(AppContext.getInstance().context, PlayerService.class);
                int count;
                synchronized (HeadsetButtonReceiver.class) {
                    count = pressCount;
                    pressCount = 0;
                }
                if (count == 1) {
                    intent.setAction(PlayerService.ACTION_PLAY_TOGGLE);
                } else if (count == 2) {
                    intent.setAction(PlayerService.ACTION_PLAY_NEXT);
                } else if (count >= 3) {
                    intent.setAction(PlayerService.ACTION_PLAY_LAST);
                }
                AppContext.getInstance().context.startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                timer.cancel();
            }
        }
    }
}
