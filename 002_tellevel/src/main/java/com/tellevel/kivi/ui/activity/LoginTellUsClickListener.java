/*
 * Closes LoginActivity, confirms with a toast and sends an analytics event built by
 * buildFbLoginEvent; finish only schedules the close, so the toast and the event still go out
 * after it.
 */
package com.tellevel.kivi.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.tellevel.analytics.EventTracker;
import com.tellevel.kivi.R;
import com.tellevel.kivi.stats.StatsEventBuilder;

class LoginTellUsClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginTellUsClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
        Toast.makeText(this.activity, this.activity.getResources().getString(R.string.tell_us_success), Toast.LENGTH_LONG).show();
        EventTracker.send(StatsEventBuilder.getInstance().buildFbLoginEvent());
    }
}
