/*
 * Writes every switch change straight to AppSettings. SettingFragment sets the stored value before
 * attaching this listener, so restoring the switch does not trigger a write.
 */
package com.tellevel.kivi.ui.fragment;

import android.widget.CompoundButton;

import com.tellevel.heroescapelib.settings.AppSettings;

/**
 * Saves whether the mobile network may be used.
 */
class NetworkSwitchListener implements CompoundButton.OnCheckedChangeListener {

    private final SettingFragment fragment;

    NetworkSwitchListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppSettings.setUseMobileNetwork(fragment.getActivity(), isChecked);
    }
}
