/*
 * Writes each change of the trending switch straight to MessagePrefs, with the owning activity as
 * context; the stored flag is the only effect.
 */
package com.tellevel.kivi.ui.activity;

import android.widget.CompoundButton;

import com.tellevel.kivi.prefs.MessagePrefs;

/**
 * Switch for receive trending or not.
 */
class MessageSettingListener implements CompoundButton.OnCheckedChangeListener {

    private final MessageSettingActivity settingActivity;

    MessageSettingListener(MessageSettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MessagePrefs.setTrendingMessageReceive(settingActivity, isChecked);
    }
}
