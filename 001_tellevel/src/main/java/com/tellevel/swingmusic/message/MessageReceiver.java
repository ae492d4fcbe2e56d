/*
 * Receives pushed messages and drops every one of them when the user has turned off message
 * receipt. Otherwise it sends each message whose action is "show_trending" to a new
 * TrendingMessageHandler.
 */
package com.tellevel.swingmusic.message;

import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.messagerbird.listener.MessageListener;
import com.tellevel.messagerbird.model.Message;
import com.tellevel.kivi.KiviApplication;
import com.tellevel.kivi.prefs.MessagePrefs;

public class MessageReceiver implements MessageListener {
    private static final String TAG = MessageReceiver.class.getSimpleName();

    public interface MessageAction{
        String TRENDING_ACTION = "show_trending";
        String MUSIC_ACTION = "show_music";
    }

    public interface MessageFlags{
        int NONE = 0;
    }

    /**
     * The global opt-out is checked before any action matching. equals is called on the constant,
     * so a null action matches nothing.
     */
    @Override
    public void onMessage(Message message) {
        if(!MessagePrefs.getAllMessageReceive(KiviApplication.getInstance())){
            Logger.info(TAG,"User disabled all message receive");
            return;
        }

        if (MessageAction.TRENDING_ACTION.equals(message.getAction())) {
            new TrendingMessageHandler().onMessage(message);
        } else if (MessageAction.MUSIC_ACTION.equals(message.getAction())) {

        }

    }


}
