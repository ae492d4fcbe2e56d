/*
 * Saves the master message-receive switch to MessagePrefs on each change. It makes the paired
 * CheckBox clickable only while the switch is on, so the user cannot change that box while it is
 * off.
 */
package com.tellevel.kivi.ui.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.tellevel.kivi.prefs.MessagePrefs;

class MessageCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    private final MessageSettingActivity settingActivity;
    private final CheckBox checkBox;

    MessageCheckChangeListener(MessageSettingActivity settingActivity, CheckBox checkBox) {
        this.settingActivity = settingActivity;
        this.checkBox = checkBox;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MessagePrefs.setAllMessageReceive(settingActivity, isChecked);
        checkBox.setClickable(isChecked);
    }
}
