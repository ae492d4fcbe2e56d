/*
 * Marks the paused phase for PlayerStateMachine: getId returns PAUSED, isBusy returns false, and
 * enter and exit do nothing.
 */
package com.tellevel.kivimusicplayer.player.state.states;

import com.tellevel.kivimusicplayer.player.MusicPlayerManager;

public class PauseState extends PlayerState {
    public PauseState(MusicPlayerManager player) {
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
        return StateId.PAUSED;
    }

    @Override
    public boolean isBusy() {
        return false;
    }
}
