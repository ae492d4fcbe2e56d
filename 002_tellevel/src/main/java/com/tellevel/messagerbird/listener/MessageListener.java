/*
 * Callback that MessageBird invokes with each parsed push message.
 */
package com.tellevel.messagerbird.listener;

import com.tellevel.messagerbird.model.Message;

public interface MessageListener {
    void onMessage(Message message);
}
