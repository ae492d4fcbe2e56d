/*
 * Shows two checkboxes filled from MessagePrefs, one for all messages and one for trending
 * messages. The trending box starts clickable only when the all-messages box is checked.
 * MessageCheckChangeListener receives the trending box so it can act on it, while
 * MessageSettingListener handles changes to the trending box itself.
 */
package com.tellevel.kivi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;

import com.tellevel.heroescapelib.ui.activity.BaseActivity;
import com.tellevel.kivi.R;
import com.tellevel.kivi.prefs.MessagePrefs;

public class MessageSettingActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MessageSettingActivity.class));
    }


    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_setting);
        CheckBox cbAllCheckBox = (CheckBox) findViewById(R.id.cbAllMessage);
        CheckBox cbTrending = (CheckBox) findViewById(R.id.cbTrendingMessage);
        cbAllCheckBox.setChecked(MessagePrefs.getAllMessageReceive(this));
        cbTrending.setChecked(MessagePrefs.getTrendingMessageReceive(this));
        cbTrending.setClickable(cbAllCheckBox.isChecked());
        cbAllCheckBox.setOnCheckedChangeListener(new MessageCheckChangeListener(this, cbTrending));
        cbTrending.setOnCheckedChangeListener(new MessageSettingListener(this));
    }
}
