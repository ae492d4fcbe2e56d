/*
 * Lookup table that turns each PlayMode ordinal into a case number from 1 to 4 for a switch over
 * play modes; ordinals not listed stay 0.
 */
package com.tellevel.kivimusicplayer.ui.activity;

import com.tellevel.kivimusicplayer.pojo.PlayMode;

class PlayModeSwitchMap {

    // Maps PlayMode ordinals to switch case labels.
    static final int[] SWITCH_MAP = new int[PlayMode.values().length];

    static {
        // Each assignment has its own catch, so a constant missing at run time only leaves its own
        // slot at 0 and class initialization does not fail.
        try {
            SWITCH_MAP[PlayMode.LIST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[PlayMode.LOOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[PlayMode.SHUFFLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[PlayMode.SINGLE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
