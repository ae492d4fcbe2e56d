/*
 * Base for the machine's states: each subclass reports one StateId constant and holds the
 * MusicPlayerManager it was built with.
 */
package com.tellevel.kivimusicplayer.player.state.states;

import com.tellevel.kivimusicplayer.player.MusicPlayerManager;

public abstract class PlayerState {
    public interface StateId {
        int IDLE = 0x01;
        int PRETREAT = 0x02;
        int BUFFERING = 0x03;
        int PLAYING = 0x04;
        int PAUSED = 0x05;
    }

    protected MusicPlayerManager player;

    public PlayerState(MusicPlayerManager player) {
        this.player = player;
    }

    /**
     * setState calls this on the outgoing state, and player is null afterwards.
     */
    public void detachPlayer() {
        player = null;
    }

    public abstract void enter();
    public abstract void exit();
    public abstract int getId();
    public abstract boolean isBusy();
}
