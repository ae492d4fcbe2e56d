/*
 * Holds one process-wide integer status, created eagerly and starting at UNKNOWN, and logs the old
 * and new value on every change. StatusCode collects the named values.
 */
package com.tellevel.kivimusicplayer.player;

import com.tellevel.heroescapelib.device.Logger;

public class PlayerStatus {

    private static PlayerStatus instance = new PlayerStatus();
    private int status = StatusCode.UNKNOWN;
    private final String TAG = PlayerStatus.class.getSimpleName();

    private PlayerStatus() {
    }

    public static PlayerStatus getInstance() {
        return instance;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Any int is accepted, not only StatusCode values. Setting the same value again still logs it.
     */
    public void setStatus(int status) {
        Logger.debug(TAG, "******************************************************");
        Logger.debug(TAG, "setCurrentStatus old status:" + this.status);
        Logger.debug(TAG, "setCurrentStatus new status:" + status);
        Logger.debug(TAG, "******************************************************");
        this.status = status;
    }

    public interface StatusCode {
        int UNKNOWN = -1;
        int IDLE = 0;
        int PREPARING = 1;
        int PRETREATING = 2;
        int PLAYING = 3;
        int STOPPED = 4;
        int RESET = 4;
        int PAUSED = 5;
    }

}
