/*
 * Turns telephony broadcasts into events on the shared EventDispatcher. An outgoing-call broadcast
 * dispatches event 10002, and a phone-state broadcast reads the current call state and dispatches
 * 10001 only while the phone rings. PlayerService pauses playback on either event, while idle and
 * off-hook states are only logged.
 */
package com.tellevel.kivimusicplayer.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.event.EventDispatcher;

public class PhoneReceiver extends BroadcastReceiver {

    private final String tag = PhoneReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction() == Intent.ACTION_NEW_OUTGOING_CALL) {
            Logger.debug(tag, "ACTION_NEW_OUTGOING_CALL");
            EventDispatcher.getInstance().dispatchEvent(10002, 0, 0, null);
        }
        else if(intent.getAction() == TelephonyManager.ACTION_PHONE_STATE_CHANGED) {
            Logger.debug(tag, "ACTION_CALL");
            handleCallState(context, intent);
        }
    }

    /**
     * The state comes from TelephonyManager.getCallState() rather than from the intent, and when
     * the number extra is absent the log shows "null".
     */
    public void handleCallState(Context context, Intent intent) {
        String phoneNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        TelephonyManager telephony =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        int state = telephony.getCallState();
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                Logger.info(tag, "[Broadcast]等待接电话=" + phoneNumber);
                EventDispatcher.getInstance().dispatchEvent(10001, 0, 0, null);
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                Logger.info(tag, "[Broadcast]电话挂断=" + phoneNumber);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                Logger.info(tag, "[Broadcast]通话中=" + phoneNumber);
                break;
        }
    }
}
