package com.tellevel.messagerbird.listener;

import com.tellevel.messagerbird.model.Message2;

/**
 * Called once per parsed push message, in the order listeners were added.
 */
public interface MessageListener {
    void onMessage(Message2 message);
}
