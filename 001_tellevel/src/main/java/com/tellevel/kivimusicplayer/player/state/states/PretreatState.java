/*
 * Marks the pretreat phase for PlayerStateMachine: getId returns PRETREAT, isBusy returns false,
 * and enter and exit do nothing.
 */
package com.tellevel.kivimusicplayer.player.state.states;

import com.tellevel.kivimusicplayer.player.MusicPlayerManager;

public class PretreatState extends PlayerState {
    public PretreatState(MusicPlayerManager player) {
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
        return StateId.PRETREAT;
    }

    @Override
    public boolean isBusy() {
        return false;
    }
}
