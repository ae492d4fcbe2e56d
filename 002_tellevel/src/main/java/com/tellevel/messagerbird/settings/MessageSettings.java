package com.tellevel.messagerbird.settings;

/**
 * How message notifications alert the user. Both sound and vibration are on; nothing in the app
 * turns them off.
 */
public class MessageSettings {
    private static MessageSettings instance = new MessageSettings();

    private boolean soundEnabled = true;
    private boolean vibrationEnabled = true;

    public static MessageSettings getInstance() {
        return instance;
    }

    private MessageSettings() {
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public boolean isVibrationEnabled() {
        return vibrationEnabled;
    }
}
