/*
 * Tracks the player's playback phase by holding one PlayerState object at a time and replacing it
 * on each changeState call. changeState maps a StateId constant to a new state object built with
 * the current listener. setState detaches the old state's player link before entering the new
 * state. One static instance is shared through getInstance, and newInstance replaces it every
 * time.
 */
package com.tellevel.kivimusicplayer.player.state;

import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.kivimusicplayer.player.state.states.BufferingState;
import com.tellevel.kivimusicplayer.player.state.states.IdleState;
import com.tellevel.kivimusicplayer.player.state.states.PauseState;
import com.tellevel.kivimusicplayer.player.state.states.PlayingState;
import com.tellevel.kivimusicplayer.player.state.states.PretreatState;
import com.tellevel.kivimusicplayer.player.state.states.PlayerState;
import com.tellevel.kivimusicplayer.player.MusicPlayerManager;

public class PlayerStateMachine {
    private final String TAG = PlayerStateMachine.class.getSimpleName();

    private static PlayerStateMachine instance = null;

    private PlayerState previousState;
    private PlayerState currentState;
    private MusicPlayerManager listener;

    public PlayerStateMachine() {
        // Runs before setListener can be called, so the first IdleState holds a null listener.
        changeState(PlayerState.StateId.IDLE);
    }

    public static PlayerStateMachine newInstance() {
        // Replaces any earlier instance; code holding the old one keeps a separate machine.
        instance = new PlayerStateMachine();
        return instance;
    }

    public static PlayerStateMachine getInstance() {
        if (instance == null) {
            newInstance();
        }
        return instance;
    }

    public void setListener(MusicPlayerManager listener) {
        this.listener = listener;
    }

    public void setState(PlayerState state) {
        // The outgoing state gets detachPlayer, not exit, and previousState keeps a reference to
        // it.
        previousState = currentState;
        if (currentState != null) {
            currentState.detachPlayer();
        }

        currentState = state;
        if (currentState != null) {
            currentState.enter();
        }
    }

    public void changeState(int id) {
        // An id that matches no case leaves the current state unchanged and logs nothing.
        switch (id) {
            case PlayerState.StateId.IDLE:
                setState(new IdleState(listener));
                Logger.debug(TAG, "changeState to IdleState");
                break;

            case PlayerState.StateId.PRETREAT:
                setState(new PretreatState(listener));
                Logger.debug(TAG, "changeState to PretreatState");
                break;

            case PlayerState.StateId.BUFFERING:
                setState(new BufferingState(listener));
                Logger.debug(TAG, "changeState to BufferingState");
                break;

            case PlayerState.StateId.PLAYING:
                setState(new PlayingState(listener));
                Logger.debug(TAG, "changeState to PlayingState");
                break;

            case PlayerState.StateId.PAUSED:
                setState(new PauseState(listener));
                Logger.debug(TAG, "changeState to PauseState");
                break;
        }
    }

    public int getStateId() {
        int id = PlayerState.StateId.IDLE;
        // Null only after setState(null), and IDLE is returned in that case.
        if (currentState == null) {
            Logger.info(TAG, "currentState return idle");
        } else {
            id = currentState.getId();
        }

        return id;
    }

}
