/*
 * Saves the lock-screen switch to AppSettings on every toggle of its button, using the host
 * activity of SettingFragment as the context.
 */
package com.tellevel.kivi.ui.fragment;

import android.widget.CompoundButton;

import com.tellevel.heroescapelib.settings.AppSettings;

/**
 * Saves whether the player shows on the lock screen.
 */
class ScreenLockSwitchListener implements CompoundButton.OnCheckedChangeListener {

    private final SettingFragment fragment;

    ScreenLockSwitchListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppSettings.setScreenLock(fragment.getActivity(), isChecked);
    }
}
