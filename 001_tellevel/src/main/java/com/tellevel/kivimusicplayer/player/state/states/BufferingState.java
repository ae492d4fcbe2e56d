/*
 * Marks the buffering phase for PlayerStateMachine: getId returns BUFFERING, isBusy returns false,
 * and enter and exit do nothing.
 */
package com.tellevel.kivimusicplayer.player.state.states;

import com.tellevel.kivimusicplayer.player.MusicPlayerManager;

public class BufferingState extends PlayerState {
    public BufferingState(MusicPlayerManager player) {
        super(player);
    }

    @Override
    public void enter() {

    }

    @Override
    public void exit() {

    }

    @Override
    public int getId() {
        return StateId.BUFFERING;
    }

    @Override
    public boolean isBusy() {
        return false;
    }
}
