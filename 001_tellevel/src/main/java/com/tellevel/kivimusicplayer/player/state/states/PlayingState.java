/*
 * Marks the playing phase for PlayerStateMachine: getId returns PLAYING, isBusy returns false, and
 * enter and exit do nothing.
 */
package com.tellevel.kivimusicplayer.player.state.states;

import com.tellevel.kivimusicplayer.player.MusicPlayerManager;

public class PlayingState extends PlayerState {

    public PlayingState(MusicPlayerManager player) {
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
        return StateId.PLAYING;
    }

    @Override
    public boolean isBusy() {
        return false;
    }
}
