/*
 * Marks the idle phase for PlayerStateMachine: getId returns IDLE, isBusy returns false, and enter
 * and exit do nothing.
 */
package com.tellevel.kivimusicplayer.player.state.states;

import com.tellevel.kivimusicplayer.player.MusicPlayerManager;

public class IdleState extends PlayerState {
    public IdleState(MusicPlayerManager player) {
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
        return StateId.IDLE;
    }

    @Override
    public boolean isBusy() {
        return false;
    }
}
